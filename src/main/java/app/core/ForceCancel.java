/*
 * Stateless singleton AttachSource marker: every ForceCancel instance equals every other, and
 * hashCode returns a fixed constant, so equal instances hash alike.
 */
package app.core;

public final class ForceCancel implements AttachSource {

    public static final ForceCancel INSTANCE = new ForceCancel();
    @Override
    public final boolean equals(Object object) { return this == object || object instanceof ForceCancel; }
    @Override
    public final int hashCode() { return -89810485; }
    @Override
    public final String toString() { return "ForceCancel"; }
}
