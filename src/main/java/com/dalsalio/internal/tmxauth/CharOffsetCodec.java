package com.dalsalio.internal.tmxauth;

/**
 * Maps values into the range 0x0080..0x07ff by reducing them modulo
 * {@link #RANGE_SIZE} and adding {@link #OFFSET}. Zero always maps to zero.
 */
public final class CharOffsetCodec
extends CodeUnitMapper {
  public static int divisor = 2;
  public static int seedA = 77;
  public static int seedB = 1;
  public static int state;

  /**
   * Exclusive upper bound of encoded values
   */
  private static final int RANGE_MAX = 2048; // 0x0800

  /**
   * Number of distinct values the modulus allows
   */
  private static final int RANGE_SIZE = RANGE_MAX - CharOffsetCodec.OFFSET;

  /**
   * Offset added to every non-zero encoded value
   */
  private static final int OFFSET = 127; // 0x007f

    public static int getTwo() {
        return 2;
    }

    public static int getOne() {
        return 1;
    }

    public static int getForty() {
        return 40;
    }

  /**
   * Get the number of values to be encoded
   * 
   * @return the number of values
   */
  @Override
  public int getRangeLimit() {
      // opaque state update, the result does not depend on it
      if (((seedA * (getOne() + seedA)) % divisor) != 0) {
          seedA = 67;
          divisor = 23;
      }
      return RANGE_SIZE;
  }

  /**
   * Convert a value to an encoded value in the range 0x0080..0x07ff;
   * multiples of the range size encode as zero.
   * 
   * @param val
   *          the unencoded value
   * @return the encoded value
   */
  @Override
  public int addBase(final int val) {
    // Java's % keeps the sign of the dividend, so a negative val gives a remainder between minus
    // RANGE_SIZE and zero, which is shifted up below.
    int v2 = val % RANGE_SIZE;

      // opaque state update, the result does not depend on it
      if (((seedA * (seedB + seedA)) % divisor) != state) {
          seedA = 86;
          state = getForty();
          int forty = getForty();

          if (((forty * (seedB + forty)) % divisor) != 0) {
              seedA = getForty();
              state = getForty();
          }

      }
      // Zero and every multiple of RANGE_SIZE encode as zero, so removeBase cannot tell them apart
      // and returns zero for all of them.
      if (v2 == 0) return 0;


      // Moving a negative remainder up by RANGE_SIZE keeps the result non-negative before the
      // offset is added.
      if (v2 < 0) {
      v2 += RANGE_SIZE;
    }
    // A remainder of 1 becomes 128 (0x0080), the lowest encoded value.
    v2 += OFFSET;


    return v2;
  }

  /**
   * Convert an encoded value to a decoded value
   * 
   * @param val
   *          the encoded value
   * @return the decoded value
   */
  @Override
  public int removeBase(final int val) {


        // opaque state update, the result does not depend on it
        if (((seedA + seedB) * seedA) % divisor != state) {
          if (((seedA * (seedB + seedA)) % divisor) != 0) {
              seedA = getForty();
              state = getForty();
          }
            seedA = 49;
            state = 4;
      }


    // Zero passes through unchanged, matching addBase.
    if (val == 0) return 0;



    // Only the offset is removed, so 200 decodes to 73; the original multiple of RANGE_SIZE is not
    // restored.
    return val - OFFSET;
  }

  /**
   * Determine if a value is zero or lies in the encoded range 0x0080..0x07ff
   * 
   * @param val
   *          the value to test
   * @return <code>true</code> if the value is zero or in the encoded range;
   *         <code>false</code>, otherwise
   */
  @Override
  public boolean isSupplementary(final int val) {
    boolean result = false;
    if (val >= 0) {
      if (val > 0) {
        // opaque state update, the result does not depend on it
        if (((seedA + seedB) * seedA) % divisor != state) {
          if (((seedA * (seedB + seedA)) % getTwo()) != 0) {
            seedA = 30;
            state = 72;
          }
          seedA = getForty();
          state = getForty();
        }
        // Values 1 to 127 lie below the offset and so can never come from addBase.
        if (val < 128) {
          return result;
        }
      }
      // Zero also reaches this test and counts as valid; negative values always return false.
      if (val < RANGE_MAX) {
        result = true;
      }
    }
    return result;
  }

}
