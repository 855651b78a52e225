/*
 * Disposal handle for a task placed at a given index in a TaskScheduler2 ring buffer; disposing
 * removes it under the queue's lock if it has not yet been taken.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DisposableHandle;

public final class SlotClearTask implements DisposableHandle {
   public final Continuation<Unit> callback;
   public final long index;
   public final Object item;
   public final TaskScheduler2 queue;

   public SlotClearTask(TaskScheduler2 queue, long index, Object item, Continuation<Unit> callback) {
      this.queue = queue;
      this.index = index;
      this.item = item;
      this.callback = callback;
   }

   // Frees this task's slot if it is still held in the queue's buffer.
   @Override
   public void dispose() {
      TaskScheduler2 queue = this.queue;
      synchronized(queue) {
         // An index below the head has already been taken out of the buffer.
         if(this.index < queue.headIndex()) {
            return;
         }

         Object[] buffer = queue.buffer;
         // The mask needs a power-of-two length: with length 8, index 13 maps to slot 5; a
         // different occupant means the slot was reused.
         int slot = (int)this.index & buffer.length - 1;
         if(buffer[slot] != this) {
            return;
         }

         MediaUtils.setCircularElement(buffer, this.index, MediaUtils.NO_VALUE);
         queue.cleanupTail();
      }
   }
}
