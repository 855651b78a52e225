/*
 * A Runnable that sends one of two analytics events built from the stored tag, start time and
 * duration. The type given at construction picks the branch: 0 sends event 1008 with a
 * TextLayoutBundleCodec payload, and any other value sends 1016 with an ExtractorFactory payload.
 * Both branches cast owner to ErrorHandler and reach the AnalyticsHub through its listener bridge.
 */
package app.core;

import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime;

public final class DelayedEventTask implements Runnable {
   public final int type;
   public final Object owner;
   public final String tag;
   public final long startTime;
   public final long duration;

   public DelayedEventTask(Object owner, String tag, long startTime, long duration, int type) {
      this.type = type;
      this.owner = owner;
      this.tag = tag;
      this.startTime = startTime;
      this.duration = duration;
   }

   @Override
   public final void run() {
      String taskTag;
      long taskDuration;
      long taskStartTime;
      switch(this.type) {
      case 0: {
         ErrorHandler handler = (ErrorHandler)this.owner;
         taskTag = this.tag;
         taskDuration = this.duration;
         taskStartTime = this.startTime;
         int sdk = ArraySearch.SDK_INT;
         AnalyticsHub dispatcher = (AnalyticsHub)handler.listenerBridge.owner.analytics;
         // The event time is taken when the task runs, not when it is built.
         EventTime time = dispatcher.currentEventTime();
         // The payload takes duration before start time, the reverse of the constructor's order.
         dispatcher.sendEvent(time, 1008, new TextLayoutBundleCodec(time, taskTag, taskDuration, taskStartTime));
         break;
      }
      default: {
         ErrorHandler handler = (ErrorHandler)this.owner;
         taskTag = this.tag;
         taskDuration = this.duration;
         taskStartTime = this.startTime;
         int sdk = ArraySearch.SDK_INT;
         AnalyticsHub dispatcher = (AnalyticsHub)handler.listenerBridge.owner.analytics;
         EventTime time = dispatcher.currentEventTime();
         dispatcher.sendEvent(time, 1016, new ExtractorFactory(time, taskTag, taskDuration, taskStartTime));
      }
      }

   }
}
