/*
 * Value pairing a network interface name with a host address. Equality compares both strings and
 * the hash is 31 * interfaceName hash + hostAddress hash, so neither field may be null. Order
 * matters: swapping the two strings gives a different candidate.
 */
package app.core;

public final class ServiceCandidate {

    public final String interfaceName;

    public final String hostAddress;

    public ServiceCandidate(String interfaceName, String hostAddress) {
        this.interfaceName = interfaceName;
        this.hostAddress = hostAddress;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ServiceCandidate)) {
            return false;
        }
        ServiceCandidate serviceCandidate = (ServiceCandidate) other;
        return this.interfaceName.equals(serviceCandidate.interfaceName) && this.hostAddress.equals(serviceCandidate.hostAddress);
    }

    public int hashCode() {
        return (this.interfaceName.hashCode() * 31) + this.hostAddress.hashCode();
    }

    public String toString() {
        return "Candidate(interfaceName=" + this.interfaceName + ", hostAddress=" + this.hostAddress + ")";
    }
}
