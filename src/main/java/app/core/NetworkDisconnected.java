/*
 * Carries an integer error code as a toast event; equality, hash and string form depend on that
 * code only.
 */
package app.core;

public final class NetworkDisconnected implements ToastEvent {
	public final int errorCode;

	public NetworkDisconnected(int errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public final boolean equals(Object o1) {
		if (this == o1) return true;
		if (!(o1 instanceof NetworkDisconnected)) return false;
		NetworkDisconnected other = (NetworkDisconnected) o1;
		return errorCode == other.errorCode;
	}

	/**
	 * The code itself is the hash, matching equals.
	 */
	@Override
	public final int hashCode() {
		return errorCode;
	}

	@Override
	public final String toString() {
		return TextUtils2.joinWithNumber(errorCode, "NetworkDisconnected(errorCode=", ")");
	}
}
