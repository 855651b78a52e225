package app.core;

/**
 * The heap of delayed tasks: an IndexedHeap whose nodes record it as their owner.
 */
public class TaskQueue extends IndexedHeap {
}
