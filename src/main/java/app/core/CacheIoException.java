/*
 * Checked IOException subtype that has only the default no-argument constructor.
 */
package app.core;

import java.io.IOException;

public final class CacheIoException extends IOException {
}
