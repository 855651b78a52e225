package app.core;

/**
 * Base type of the featured page's row models (hero, ranking, ...). Rows compare by value, so
 * subclasses define equals and hashCode.
 */
public abstract class ItemCallback2 {
}
