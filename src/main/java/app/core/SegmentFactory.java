/*
 * Function reference that builds a SemaphoreSegment from a numeric id and a previous segment,
 * exposing SemaphoreConfig.createSegment as a two-argument function through one shared INSTANCE.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class SegmentFactory extends FunctionReferenceImpl implements Function2 {
    public static final SegmentFactory INSTANCE = new SegmentFactory();

    public SegmentFactory() {
        super(2, SemaphoreConfig.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment semaphoreSegment = (SemaphoreSegment) obj2;
        int i = SemaphoreConfig.maxSpinCycles;
        // The first argument arrives boxed and is unboxed as a long, then passed with the previous
        // segment and 0 to the constructor.
        return new SemaphoreSegment(longValue, semaphoreSegment, 0);
    }
}
