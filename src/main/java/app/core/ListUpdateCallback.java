package app.core;

/**
 * Receives changes to a list as positions and counts.
 */
public interface ListUpdateCallback extends androidx.recyclerview.widget.ListUpdateCallback {
    /**
     * Called when count items have been inserted at position.
     */
    void onInserted(int position, int count);

    /**
     * Called when a range in the data set has been removed.
     *
     * @param position The position of the first item that was removed.
     * @param count    The number of items that were removed.
     */
    void onRemoved(int position, int count);

    /**
     * Called when an item changes its position in the list.
     *
     * @param fromPosition The previous position of the item before move.
     * @param toPosition   The new position of the item.
     */
    void onMoved(int fromPosition, int toPosition);

    /**
     * Called when a range of items changed in the data set.
     *
     * @param position The position of the first changed item.
     * @param count    The number of items changed.
     * @param payload  An optional parameter.
     */
    void onChanged(int position, int count, Object payload);
}
