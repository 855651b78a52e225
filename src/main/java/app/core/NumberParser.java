package app.core;

public abstract class NumberParser {
  // Checks that the trimmed string is a floating-point literal that Double.parseDouble accepts,
  // including hexadecimal literals, "NaN", "Infinity" and an optional f/d suffix.
  public static final boolean isDoubleLiteral(String s) {
    // Skips leading characters up to ' ', the ones String.trim removes; an empty or all-blank
    // string is rejected.
    int j = s.length() - 1;
    int k;
    for (k = 0; k <= j && s.charAt(k) <= ' '; k++) {
    }
    if (k > j) {
      return false;
    }
    for (; j > k && s.charAt(j) <= ' '; j--) {
    }
    if (s.charAt(k) == '+' || s.charAt(k) == '-') {
      k++;
    }
    if (k > j) {
      return false;
    }
    boolean z;
    // A lone 0 after an optional sign is valid; 0x or 0X switches to the hexadecimal path, where |
    // 0x20 folds case.
    if (s.charAt(k) == '0') {
      int next = k + 1;
      if (next > j) {
        return true;
      }
      if ((s.charAt(next) | 0x20) == 120) {
        k += 2;
        int i2;
        for (i2 = k; i2 <= j; i2++) {
          char ch = s.charAt(i2);
          // The & 0xffff wrap turns characters below '0' or 'a' into large values, so each test is
          // one range check; the loop stops at the first non-hex digit.
          if ((ch - 48 & 0xffff) >= 10 && ((ch | 0x20) - 97 & 0xffff) >= 6) {
            break;
          }
        }
        boolean hasHexDigit = k != i2;
        // Digits running to the end leave no room for the required exponent, so 0x1F is rejected
        // while 0x1p3 passes.
        if (i2 > j) {
          k = -1;
        } else {
          boolean hasFractionDigit;
          if (s.charAt(i2) == '.') {
            i2++;
            int i3;
            for (i3 = i2; i3 <= j; i3++) {
              char ch2 = s.charAt(i3);
              if ((ch2 - 48 & 0xffff) >= 10 && ((ch2 | 0x20) - 97 & 0xffff) >= 6) {
                break;
              }
            }
            hasFractionDigit = i2 != i3;
            i2 = i3;
          } else {
            hasFractionDigit = false;
          }
          // At least one hex digit is needed before or after the point.
          if (!hasHexDigit && !hasFractionDigit) {
            k = -1;
          } else {
            k = i2;
          }
        }
        // A hexadecimal literal must be followed by a binary exponent.
        if (k == -1 || k > j) {
          return false;
        }
        z = true;
      } else {
        z = false;
      }
    } else {
      z = false;
    }
    if (!z) {
      int i4;
      for (i4 = k; i4 <= j && (s.charAt(i4) - 48 & 0xffff) < 10; i4++) {
      }
      boolean hasDigit = k != i4;
      if (i4 > j) {
        k = i4;
      } else {
        boolean hasFractionDigit;
        if (s.charAt(i4) == '.') {
          i4++;
          for (k = i4; k <= j && (s.charAt(k) - 48 & 0xffff) < 10; k++) {
          }
          hasFractionDigit = i4 != k;
        } else {
          k = i4;
          hasFractionDigit = false;
        }
        if (!hasDigit && !hasFractionDigit) {
          String special;
          // With no digits, only NaN (three characters) or Infinity (eight) may fill the rest; for
          // -Infinity, k = 1 and j = 8.
          if (j == k + 2) {
            special = "NaN";
          } else if (j == k + 7) {
            special = "Infinity";
          } else {
            special = null;
          }
          if (special == null || StringUtils2.indexOf(s, special, k, false) != k) {
            k = -1;
          } else {
            k = j + 1;
          }
        }
      }
      if (k == -1) {
        return false;
      }
      if (k > j) {
        return true;
      }
    }
    int k2 = k + 1;
    int ch4 = s.charAt(k) | 0x20;
    // After the mantissa, k must hold e for decimal or p for hex; otherwise a decimal literal may
    // still end in a single f or d suffix, as in 1.5f.
    if (ch4 != (z ? 112 : 101)) {
      return !z && (ch4 == 102 || ch4 == 100) && k2 > j;
    }
    if (k2 > j) {
      return false;
    }
    if (s.charAt(k2) == '+' || s.charAt(k2) == '-') {
      k2 = k + 2;
      if (k2 > j) {
        return false;
      }
    }
    for (; k2 <= j && (s.charAt(k2) - 48 & 0xffff) < 10; k2++) {
    }
    if (k2 > j) {
      return true;
    }
    // One character after the exponent digits is allowed only as an f or d suffix.
    if (k2 == j) {
      int ch5 = s.charAt(k2) | 0x20;
      return ch5 == 102 || ch5 == 100;
    }
    return false;
  }

  /**
   * Returns null for anything isDoubleLiteral rejects, and also when parseDouble throws
   * NumberFormatException.
   */
  public static Double toDoubleOrNull(String s) {
    try {
      if (isDoubleLiteral(s)) {
        return Double.parseDouble(s);
      }
      return null;
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
