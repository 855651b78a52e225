/*
 * Gathers saved state under string keys. values holds restored or saved entries, while providers,
 * observers and consumers are registered under the same keys. toBundle asks each provider for its
 * state and checks its type against supportedTypes. The state goes to a LiveData observer under
 * that key if there is one, and into values otherwise; a DeviceStore consumer under that key also
 * receives it. The result is one Bundle holding two parallel lists, "keys" and "values".
 */
package app.core;

import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;

import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedStateBundler {

    /** Types of values that may be put into saved state. */
    public static final Class<?>[] supportedTypes = new Class<?>[] {
            boolean.class,
            boolean[].class,
            double.class,
            double[].class,
            int.class,
            int[].class,
            long.class,
            long[].class,
            String.class,
            String[].class,
            Binder.class,
            Bundle.class,
            byte.class,
            byte[].class,
            char.class,
            char[].class,
            CharSequence.class,
            CharSequence[].class,
            ArrayList.class,
            float.class,
            float[].class,
            Parcelable.class,
            Parcelable[].class,
            Serializable.class,
            short.class,
            short[].class,
            SparseArray.class,
            (Build.VERSION.SDK_INT >= 21) ? Size.class : int.class,
            (Build.VERSION.SDK_INT >= 21) ? SizeF.class : int.class
    };

    /**
     * Insertion-ordered, which fixes the order of the "keys" and "values" lists in the bundle.
     */
    public final LinkedHashMap<String, Object> values = new LinkedHashMap<>();
    public final LinkedHashMap<String, SavedStateRegistry.SavedStateProvider> providers = new LinkedHashMap<>();
    public final LinkedHashMap<String, Object> observers = new LinkedHashMap<>();
    public final LinkedHashMap<String, DeviceStore> consumers = new LinkedHashMap<>();

    public final SavedStateRegistry.SavedStateProvider saver = new BundleProvider(1, this);

    /**
     * Seeds values with previously restored entries, so keys that no provider writes are still
     * carried into the next bundle.
     */
    public SavedStateBundler(HashMap<String, Object> restored) {
        this.values.putAll(restored);
    }

    public SavedStateBundler() {
    }

    public static Bundle toBundle(SavedStateBundler savedStateBundler) {
        Map<String, Object> unsafeRestoredState = savedStateBundler.values;

        LinkedHashMap<String, SavedStateRegistry.SavedStateProvider> providers = savedStateBundler.providers;

        int size = providers.size();
        Map<String, SavedStateRegistry.SavedStateProvider> providersCopy;
        // Iterates over a copy so that a provider's saveState can change the providers map without
        // breaking the loop. No entries use an empty map and one entry uses a singleton map;
        // larger maps get an ordered LinkedHashMap copy.
        if (size != 0) {
            if (size != 1) {
                providersCopy = new LinkedHashMap<>(providers);
            } else {
                Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry = providers.entrySet().iterator().next();
                providersCopy = Collections.singletonMap(entry.getKey(), entry.getValue());
            }
        } else {
            providersCopy = Collections.<String, SavedStateRegistry.SavedStateProvider>emptyMap();
        }

        for (Map.Entry<String, SavedStateRegistry.SavedStateProvider> entry : providersCopy.entrySet()) {
            String key = entry.getKey();
            SavedStateRegistry.SavedStateProvider provider = entry.getValue();

            Bundle state = provider.saveState();

            // A null state skips the type check but is still passed to the observer or stored in
            // values, and to any consumer.
            if (state != null) {
                boolean supported = false;
                for (Class<?> clazz : supportedTypes) {
                    if (clazz.isInstance(state)) {
                        supported = true;
                        break;
                    }
                }
                if (!supported) {
                    throw new IllegalArgumentException(
                        "Can't put value with type " + state.getClass() + " into saved state"
                    );
                }
            }

            Object observerUnchecked = savedStateBundler.observers.get(key);
            LiveData observer;
            if (observerUnchecked instanceof LiveData) {
                observer = (LiveData)observerUnchecked;
            } else {
                observer = null;
            }
            // With an observer registered, the state goes only to the observer, so values keeps
            // whatever it held before for that key.
            if (observer != null) {
                observer.setValue(state);
            } else {
                unsafeRestoredState.put(key, state);
            }

            DeviceStore consumer = savedStateBundler.consumers.get(key);
            // A consumer gets the state whether or not an observer took it.
            if (consumer != null) {
                consumer.setValue(state);
            }
        }

        // Both lists follow the same key order: values {a=1, b=2} become keys [a, b] and values
        // [1, 2].
        ArrayList<String> keys = new ArrayList<>(unsafeRestoredState.keySet());
        ArrayList<Object> values = new ArrayList<>(keys.size());

        for (String key : keys) {
            values.add(unsafeRestoredState.get(key));
        }

        return BundleKt.bundleOf(
                new kotlin.Pair<String, Object>("keys", keys),
                new kotlin.Pair<String, Object>("values", values)
        );
    }
}
