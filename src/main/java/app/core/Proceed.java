/*
 * A TransferResult that carries one DownloadPlan; equals, hashCode and toString all delegate to
 * that plan.
 */
package app.core;

public final class Proceed implements TransferResult
{
    public final DownloadPlan transfer;
    
    public Proceed(final DownloadPlan transfer) {
        this.transfer = transfer;
    }
    
    @Override
    public boolean equals(final Object o) {
        // transfer is dereferenced directly here and in hashCode, so it must be non-null.
        return this == o || (o instanceof Proceed && this.transfer.equals(((Proceed)o).transfer));
    }
    
    @Override
    public int hashCode() {
        return this.transfer.hashCode();
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Proceed(transfer=");
        sb.append(this.transfer);
        sb.append(")");
        return sb.toString();
    }
}
