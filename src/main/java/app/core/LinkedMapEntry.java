/*
 * A read-only key/value pair that also carries previous and next links, so entries can be chained
 * into a doubly linked list. Equality and hashing depend only on key and value, never on the
 * links, and setValue always throws.
 */
package app.core;

import java.util.Map;

public final class LinkedMapEntry implements Map.Entry {

	public final Object key;
	public final Object value;
	/**
	 * Links are set by outside code and play no part in equals or hashCode.
	 */
	public LinkedMapEntry previous;
	public LinkedMapEntry next;

	public LinkedMapEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override // java.util.Map$Entry
	public final boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		// Only another LinkedMapEntry can compare equal, not other Map.Entry types. Key and value
		// are dereferenced here and in hashCode, so both must be non-null.
		if (other instanceof LinkedMapEntry) {
			LinkedMapEntry entry = (LinkedMapEntry) other;
			if (key.equals(entry.key) && value.equals(entry.value)) {
				return true;
			}
		}
		return false;
	}

	@Override // java.util.Map$Entry
	public final Object getKey() {
		return key;
	}

	@Override // java.util.Map$Entry
	public final Object getValue() {
		return value;
	}

	@Override // java.util.Map$Entry
	public final int hashCode() {
		// XOR of the two hashes, the combination Map.Entry specifies for entry hash codes.
		return key.hashCode() ^ value.hashCode();
	}

	@Override // java.util.Map$Entry
	public final Object setValue(Object obj) {
		throw new UnsupportedOperationException("An entry modification is not supported");
	}

	@Override // java.lang.Object
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(key);
		sb.append("=");
		sb.append(value);
		return sb.toString();
	}
}
