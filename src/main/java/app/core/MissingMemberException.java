/*
 * Checked exception that always carries the fixed message "need member".
 */
package app.core;

public final class MissingMemberException extends Exception {
    public MissingMemberException() {
        super("need member");
    }
}
