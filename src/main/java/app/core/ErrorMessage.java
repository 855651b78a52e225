/*
 * A BaseMessage carrying only error text. The list constructor passes items to
 * EmptyDataHolder.checkList but does not store them.
 */
package app.core;

public final class ErrorMessage extends BaseMessage {
    public ErrorMessage(String message, java.util.List items) {
        super(message, null, false, 1);
        EmptyDataHolder.checkList(items);
    }

    public ErrorMessage(String message) {
        super(message, null, false, 1);
    }
}
