package app.core;

public final class FlowCollectorWrapper implements SharedSource, ResultProcessor {
   public final DeviceStore collector;

   public FlowCollectorWrapper(DeviceStore collector) {
      this.collector = collector;
   }

   @Override
   public Object process(FlowSink sink, ResumeCallback completion) {
      this.collector.collect(sink, completion);
      // Always reports suspension; the result comes back only through completion.
      return CoroutineState.COROUTINE_SUSPENDED;
   }
}
