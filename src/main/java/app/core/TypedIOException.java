/*
 * Wraps an IOException as a LoaderException tagged with an integer type.
 */
package app.core;

import java.io.IOException;

public final class TypedIOException extends LoaderException {
  public TypedIOException(IOException e, int type) {
    super(type, e);
  }
}
