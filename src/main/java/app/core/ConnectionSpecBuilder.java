/*
 * Gathers connection spec settings through setters that refuse cleartext use. Every cipher-suite
 * or TLS-version setter first requires tlsEnabled, so the flag must come from a constructor before
 * any list is set. Enum overloads map each value to its javaName and hand off to the String
 * overload, which rejects an empty list and stores a clone. The tint fields are plain public
 * state, each paired with its own has-flag.
 */
package app.core;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Two shapes in one class: the builder of a ConnectionSpec (tlsEnabled, cipherSuites, tlsVersions,
 * supportsTlsExtensions), and the tint an image view applies by hand (tintList, tintMode and
 * whether each is set).
 */
public final class ConnectionSpecBuilder {
    /**
     * Read by every list setter, which throws IllegalStateException while it is false.
     */
    public boolean tlsEnabled;
    /**
     * Null until it is set or copied. The String setters store a private clone, while the copy
     * constructor shares the spec's own array.
     */
    public String[] cipherSuites;
    public String[] tlsVersions;
    public boolean supportsTlsExtensions;

    public ColorStateList tintList;
    /**
     * Lets a caller tell an unset tint apart from one set to null, which tintList alone cannot
     * show.
     */
    public boolean hasTintList;
    public PorterDuff.Mode tintMode;
    public boolean hasTintMode;

    /** An empty tint. */
    public ConnectionSpecBuilder() {
    }

    public ConnectionSpecBuilder(boolean tlsEnabled) {
        this.tlsEnabled = tlsEnabled;
    }

    /** Starts from the values of an existing spec. */
    public ConnectionSpecBuilder(ConnectionSpec connectionSpec) {
        // The arrays are taken by reference, not copied, so changing an element in place here
        // would also change the source spec.
        this.tlsEnabled = connectionSpec.tlsEnabled;
        this.cipherSuites = connectionSpec.cipherSuites;
        this.tlsVersions = connectionSpec.tlsVersions;
        this.supportsTlsExtensions = connectionSpec.supportsTlsExtensions;
    }

    public final void cipherSuites(CipherSuite... suites) {
        if (!this.tlsEnabled) {
            throw new IllegalStateException("no cipher suites for cleartext connections");
        }
        // The converted names go to the String overload, so the empty check and the clone happen
        // there. For example, two suites give a two-name array that is then cloned once more.
        String[] names = new String[suites.length];
        for (int i = 0; i < suites.length; i++) {
            names[i] = suites[i].javaName;
        }
        cipherSuites(names);
    }

    public final void cipherSuites(String... suites) {
        if (!this.tlsEnabled) {
            throw new IllegalStateException("no cipher suites for cleartext connections");
        }
        if (suites.length == 0) {
            throw new IllegalArgumentException("At least one cipher suite is required");
        }
        // Cloning keeps later changes to the caller's varargs array from reaching this builder.
        this.cipherSuites = suites.clone();
    }

    /**
     * Works like the cipher-suite overloads. An empty versions array passes this point and fails
     * in the String overload with IllegalArgumentException.
     */
    public final void tlsVersions(TlsVersion... versions) {
        if (!this.tlsEnabled) {
            throw new IllegalStateException("no TLS versions for cleartext connections");
        }
        String[] names = new String[versions.length];
        for (int i = 0; i < versions.length; i++) {
            names[i] = versions[i].javaName;
        }
        tlsVersions(names);
    }

    public final void tlsVersions(String... versions) {
        if (!this.tlsEnabled) {
            throw new IllegalStateException("no TLS versions for cleartext connections");
        }
        if (versions.length == 0) {
            throw new IllegalArgumentException("At least one TLS version is required");
        }
        this.tlsVersions = versions.clone();
    }
}
