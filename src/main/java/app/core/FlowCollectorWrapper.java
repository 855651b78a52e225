package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/** Read-only StateFlow view of a DeviceStore (asStateFlow). */
public final class FlowCollectorWrapper implements StateFlow<Object> {
   public final DeviceStore collector;
   /** The same store as collector, under the name the view-model callers read (uiState.state). */
   public final DeviceStore state;

   public FlowCollectorWrapper(DeviceStore collector) {
      this.state = collector;
      this.collector = collector;
   }

   @Override
   public Object getValue() {
      return this.collector.getValue();
   }

   @Override
   public List<Object> getReplayCache() {
      return this.collector.getReplayCache();
   }

   @SuppressWarnings({"rawtypes", "unchecked"})
   @Override
   public Object collect(FlowCollector sink, Continuation completion) {
      this.collector.collect(sink, completion);
      // Always reports suspension; the result comes back only through completion.
      return IntrinsicsKt.getCOROUTINE_SUSPENDED();
   }
}
