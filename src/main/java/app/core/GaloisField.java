package app.core;

public final class GaloisField {

  /** GF(256) with primitive polynomial 0x11d and generator base 0. */
  public static final GaloisField field256;

  static {
    new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
    new GaloisField(0x409, 1024, 1); // x^10 + x^3 + 1
    new GaloisField(0x43, 64, 1); // x^6 + x + 1
    new GaloisField(0x13, 16, 1); // x^4 + x + 1
    field256 = new GaloisField(0x11d, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
    new GaloisField(0x12d, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
  }

  public final int primitive;
  public final int size;
  public final int generatorBase;
  public final int[] expTable;
  public final int[] logTable;
  public final PolynomialHolder zeroPolynomial;

  public GaloisField(int primitive, int size, int generatorBase) {
    this.primitive = primitive;
    this.size = size;
    this.generatorBase = generatorBase;

    this.expTable = new int[size];
    this.logTable = new int[size];
    int x = 1;
    for (int i = 0; i < size; i++) {
      this.expTable[i] = x;
      x <<= 1; // x = x * 2; the generator alpha is 2
      if (x >= size) {
        x ^= primitive;
        // Reduces by the primitive polynomial once x leaves the field. In field256, 128 << 1 =
        // 256, and 256 ^ 0x11d = 0x1d, so expTable[8] is 29.
        x &= size - 1;
      }
    }
    // The generator has order size - 1, so expTable[size - 1] repeats 1. Stopping before it keeps
    // logTable[1] at 0.
    for (int i = 0; i < size - 1; i++) this.logTable[this.expTable[i]] = i;
    // logTable[0] stays 0; multiply never looks it up
    this.zeroPolynomial = new PolynomialHolder(this, new int[] {0});
  }

  public final int multiply(int a, int b) {
    if (a == 0 || b == 0) return 0;
    int a0 = this.logTable[a];
    int b0 = this.logTable[b];
    // The log sum reaches at most 2 * (size - 2) and wraps modulo size - 1. For example,
    // multiply(0x80, 2) gives expTable[7 + 1], which is 29.
    return this.expTable[(a0 + b0) % (this.size - 1)];
  }

  @Override public final String toString() {
    // For field256, this prints "GF(0x11d,256)".
    return "GF(0x" + Integer.toHexString(this.primitive) + ',' + this.size + ')';
  }
}
