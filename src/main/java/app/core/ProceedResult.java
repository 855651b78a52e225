/*
 * Pairs a download session with a verdict and compares them by value. equals checks the session
 * with ObjectUtils.areEqual and the decision with equals. hashCode is 31 × session hash + decision
 * hash.
 */
package app.core;

public final class ProceedResult implements Decision {
    public final PackDownloadSession session;
    public final Verdict decision;

    public ProceedResult(PackDownloadSession session, Verdict decision) {
        // getClass() throws NullPointerException on a null session, so every instance has one;
        // decision is not checked.
        session.getClass();
        this.session = session;
        this.decision = decision;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (!(o instanceof ProceedResult)) {
                return false;
            }
            ProceedResult other = (ProceedResult) o;
            if (!ObjectUtils.areEqual(this.session, other.session)) {
                return false;
            }
            if (!this.decision.equals(other.decision)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = this.session.hashCode();
        return this.decision.hashCode() + i * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Proceed(session=");
        sb.append(this.session);
        sb.append(", decision=");
        sb.append(this.decision);
        sb.append(')');
        return sb.toString();
    }
}
