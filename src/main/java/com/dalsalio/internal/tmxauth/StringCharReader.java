package com.dalsalio.internal.tmxauth;

/**
 * Iterate over a sequence of Unicode Code Units.  Each code point is encoded using UTF-16.  Code points in the range
 * U+0000 to U+FFFF are directly represented a single code unit.  Code points in the range of U+10000 to U+10FFFF are
 * represented as two code units, a high surrogate followed by a low surrogate.
 */
public final class StringCharReader {

  private final String text;
  private final int length;
  private int position;
  // State of the integrity guards; the guards never change what is read.
  public static int predicateTarget;
  public static int predicateSeed = 3;
  public static int predicateAddend = 1;
  public static int predicateModulus = 2;

  /**
   * Initialize a UTF-16 code unit reader over a Java string.
   *
   * @param input source string
   */
  public StringCharReader(final String input) {
    this.text = input;
    this.length = input.length();
  }

  /**
   * Get the next code unit in the sequence.  Terminate using the method {@link #hasNext()}.
   *
   * @return The next code unit in the sequence.
   */
  public int nextChar() {
    if ((predicateSeed + value1()) * predicateSeed % predicateModulus != predicateTarget) {
      int replacement = value87();
      predicateSeed = replacement;
      predicateTarget = 25;
      if ((predicateAddend + replacement) * replacement % predicateModulus != 25) {
        predicateSeed = 94;
        predicateTarget = value87();
      }
    }
    final char ch = this.text.charAt(this.position);
    ++this.position;
    return ch & 0xFFFF;
  }

  /**
   * Return {@code true} if there are more Unicode Code Units to read.
   *
   * @return {@code true} if there are more Unicode Code Units to read.
   */
  public boolean hasNext() {
    final int pos = this.position;
    final int len = this.length;
    int seed = predicateSeed;
    if ((predicateAddend + seed) * seed % predicateModulus != predicateTarget) {
      predicateSeed = value87();
      predicateTarget = value87();
    }
    return pos < len;
  }


  public static int value87()  {
    return 87;
  }

  public static int value2()  {
    return 2;
  }
  public static int value1()  {
    return 1;
  }

  /**
   * The start of the high surrogate range.
   */
  public static final int HIGH_SURROGATE_START = 0xD800;

  /**
   * The start of the low surrogate range.
   */
  public static final int LOW_SURROGATE_START = 0xDC00;

  /**
   * The minimum code point included in the low surrogate range.
   */
  public static final int LOW_SURROGATE_MIN = 0xDC00;

  /**
   * The start of the Unicode private use area.
   */
  public static final int PRIVATE_USE_START = 0xE000;
}
