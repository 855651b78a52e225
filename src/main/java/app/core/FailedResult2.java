/*
 * Result object whose only behavior is printing itself as "Failed".
 */
package app.core;

public class FailedResult2 {
    @Override
    public String toString() {
        return "Failed";
    }
}
