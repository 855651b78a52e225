/*
 * Abstract callback that receives one LinkedMapEntry at a time.
 */
package app.core;

public abstract class EntryConsumer {
    public abstract void accept(LinkedMapEntry entry);
}
