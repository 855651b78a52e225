/*
 * Supplies a new ArrayList presized for two elements on each get call, as a serializable value
 * factory.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class ArrayListSupplier implements ValueSupplier, Serializable {

  public final int expectedSize;

  public ArrayListSupplier() {
    Checks.checkNonnegative(2, "expectedValuesPerKey");
    this.expectedSize = 2;
  }

  @Override
  public Object get() {
    return new ArrayList<>(expectedSize);
  }
}
