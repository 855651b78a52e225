/*
 * Toast event holding an InstallKind and an int error code. Two events are equal when both fields
 * match.
 */
package app.core;

public final class LaunchPipelineFailed implements ToastEvent {
    public final int errorCode;
    public final InstallKind kind;

    public LaunchPipelineFailed(InstallKind installKind, int i) {
        this.kind = installKind;
        this.errorCode = i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof LaunchPipelineFailed) && this.kind == ((LaunchPipelineFailed) obj).kind && this.errorCode == ((LaunchPipelineFailed) obj).errorCode;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The kind's hash times 31 plus the code, so equal events hash alike. For example, a kind
        // hash of 2 with code 7 gives 69.
        return (this.kind.hashCode() * 31) + this.errorCode;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "LaunchPipelineFailed(kind=" + this.kind + ", errorCode=" + this.errorCode + ")";
    }
}
