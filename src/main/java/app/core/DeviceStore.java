/*
 * Wraps one MutableStateFlow and forwards every call to it, so Java code can hold, read, set and
 * collect a value through one object. The value is conflated, so a slow collector sees only the
 * latest one. update and compareAndSet are the conditional paths, while setValue, emit and tryEmit
 * always overwrite.
 */
package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * An observable value holder over a MutableStateFlow: collectors see the current value and every
 * later change; equal values are not re-emitted.
 */
public final class DeviceStore {
    /** The underlying flow, for Kotlin collectors. */
    public final MutableStateFlow<Object> flow;

    public DeviceStore(Object initial) {
        this.flow = StateFlowKt.MutableStateFlow(initial);
    }

    /**
     * Sets value when the current value is expected; a null expected value sets it whatever the
     * current value is. Returns whether it was set.
     */
    public final boolean update(Object expected, Object value) {
        // Null is the unconditional case, so update cannot express "set only if the current value
        // is null"; compareAndSet can.
        if (expected == null) {
            this.flow.setValue(value);
            return true;
        }
        // compareAndSet compares with equals, not identity. With current "a", expected "a" and
        // value "b", it sets "b" and returns true; with expected "c" it leaves "a" and returns
        // false.
        return this.flow.compareAndSet(expected, value);
    }

    public Object getValue() {
        return this.flow.getValue();
    }

    public void setValue(Object value) {
        this.flow.setValue(value);
    }

    public boolean compareAndSet(Object expect, Object update) {
        return this.flow.compareAndSet(expect, update);
    }

    public List<Object> getReplayCache() {
        return this.flow.getReplayCache();
    }

    /**
     * A StateFlow collect never completes normally; it returns only when the collecting coroutine
     * is cancelled.
     */
    public Object collect(FlowCollector<? super Object> collector, Continuation continuation) {
        return this.flow.collect(collector, continuation);
    }

    /** collect for callers that hold the project's own Continuation type. */
    public Object process(FlowCollector<? super Object> collector, final app.core.Continuation continuation) {
        // The adapter passes context and result straight through, so resumption and cancellation
        // reach the caller's continuation unchanged.
        return this.flow.collect(collector, new Continuation<Object>() {
            @Override
            public kotlin.coroutines.CoroutineContext getContext() {
                return continuation.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                continuation.resumeWith(result);
            }
        });
    }

    public Object emit(Object value, Continuation<? super kotlin.Unit> continuation) {
        return this.flow.emit(value, continuation);
    }

    /**
     * tryEmit on a MutableStateFlow always succeeds, so this returns true.
     */
    public boolean tryEmit(Object value) {
        return this.flow.tryEmit(value);
    }

    public StateFlow<Integer> getSubscriptionCount() {
        return this.flow.getSubscriptionCount();
    }

    /**
     * MutableStateFlow does not support resetReplayCache and throws UnsupportedOperationException.
     */
    public void resetReplayCache() {
        this.flow.resetReplayCache();
    }
}
