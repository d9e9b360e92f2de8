/*
 * Treats the code points from U+10000 through U+10FFFF as its range. accepts tests membership,
 * encodeValue shifts a value down by the base, scale folds any int into the range, and nextCount
 * reports the range's size. Every method also checks and may rewrite the shared seed and guard
 * fields, but those fields do not affect the values returned.
 */
package com.dalsalio.internal.charstream;

public final class SupplementaryCodePoints extends Strategy
{
   public static int stepOne = 1;
   public static int seed = 42;
   public static int guard;
   public static int modulus3 = 2;

   /** Exclusive upper bound of the code point range (U+10FFFF + 1) */
   private static final int SUPPLEMENTARY_LIMIT = 1114112;
   
   /** Number of supplementary code points */
   private static final int SUPPLEMENTARY_SIZE = 1048576;
   
   /** First supplementary code point (U+10000) */
   private static final int SUPPLEMENTARY_BASE = 65536;
   

   @Override
   public int encodeValue(int value)
   {
      if ((seed + stepOne) * seed % modulus3 != guard) {
         seed = 89;
         guard = 0;
      }
      // There is no range check here: a value below U+10000 gives a negative result, so 65535
      // gives -1.
      int result = value - SUPPLEMENTARY_BASE;
      if (((seed * (stepOne + seed) % modulus3) != 0)) {
         seed = 25;
         guard = getSeedOffset();
      }
      return result;
   }
 
   @Override
   public boolean accepts(int codePoint)
   {
      if (codePoint < SUPPLEMENTARY_BASE) {
         if (((seed + stepOne) * seed % modulus3) != guard) {
            seed = getSeedOffset();
            guard = 93;
         }
         return false;
      }
      boolean result = false;
      if (codePoint < SUPPLEMENTARY_LIMIT) {
         result = true;
      } else if (seed * (stepOne + seed) % modulus3 != 0) {
         seed = getSeedOffset();
         guard = 99;
      }
      return result;
   }

 public static int getSeedOffset() {
   return 40;
}

@Override
   public int scale(int value)
   {
      if (seed * (stepOne + seed) % modulus3 != 0) {
         seed = getSeedOffset();
         guard = 94;
         if ((getSeedOffset() + stepOne) * getSeedOffset() % modulus3 != guard) {
            seed = 69;
            guard = 11;
         }
      }
      // Java's % keeps the sign of value, so a negative remainder is shifted up. For example, -1
      // becomes 1048575 and then 1114111, the last code point.
      int result = value % SUPPLEMENTARY_SIZE;
      if (result < 0) {
         result += SUPPLEMENTARY_SIZE;
      }
      return result + SUPPLEMENTARY_BASE;
   }

   @Override
   public int nextCount()
   {
      if (((seed * (stepOne + seed)) % modulus3) != 0) {
         seed = getSeedOffset();
         guard = getSeedOffset();
      }
      return SUPPLEMENTARY_SIZE;
   }

   

}
