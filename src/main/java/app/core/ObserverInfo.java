/*
 * Groups an observer's lifecycle callback methods by event and calls them reflectively. The
 * constructor inverts a method-to-event map into event-to-method lists, and invokeCallbacks then
 * runs one of those lists against the observer.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public final class ObserverInfo {
    public final HashMap methodEvents;
    public final HashMap eventHandlers;

    public ObserverInfo(HashMap hashMap) {
        this.methodEvents = hashMap;
        HashMap map = new HashMap();
        this.eventHandlers = map;
        // Each method lands in the list for its event. Lists are created on first use, so an event
        // with no methods has no entry and a lookup for it gives null.
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            Lifecycle.Event eventType = (Lifecycle.Event) entry.getValue();
            List list = (List) map.get(eventType);
            if (list == null) {
                list = new ArrayList();
                map.put(eventType, list);
            }
            list.add((ObserverMethod) entry.getKey());
        }
    }

    /**
     * Walks the list from last to first. callType picks the arguments: 0 none, 1 the provider, 2
     * the provider and the event, and any other value is skipped. A null list does nothing.
     */
    public static void invokeCallbacks(List list, ModelProvider modelProvider, Lifecycle.Event eventType, LifecycleObserver observerTarget) {
        if (list != null) {
            for (int size = list.size() - 1; size >= 0; size--) {
                ObserverMethod observerMethod = (ObserverMethod) list.get(size);
                Method method = observerMethod.method;
                try {
                    int callType = observerMethod.callType;
                    if (callType == 0) {
                        method.invoke(observerTarget, null);
                    } else if (callType == 1) {
                        method.invoke(observerTarget, modelProvider);
                    } else if (callType == 2) {
                        method.invoke(observerTarget, modelProvider, eventType);
                    }
                } catch (InvocationTargetException e) {
                    // A callback that throws is reported with its cause, and the loop ends, so the
                    // methods not yet reached are not called.
                    Assertions.fail("Failed to call observer method", e.getCause());
                    return;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
