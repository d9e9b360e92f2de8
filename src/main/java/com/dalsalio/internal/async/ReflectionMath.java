/*
 * Provides four static transforms that mix an int with the low bits of a long key, plus small
 * constant helpers and an unchecked rethrow helper. The transforms look up static methods by
 * reflection, using class and method names built at run time from character values returned by
 * SeedGenerator, SeededLongRandom, SeededIntRandom and SixteenWordRandom. Each invokes those
 * methods with a null receiver, so every target must be a public static method. Interleaved with
 * the arithmetic are checks on the shared public static fields base, offset, remainder and
 * modulus; a failed check only reassigns those fields. Because the fields are shared, a
 * reassignment made by one method changes the checks that any later call of any method sees.
 */
package com.dalsalio.internal.async;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This class provides the inbuilt simple distortion transforms of integers.
 */
public class ReflectionMath
{

   /**
    * Starting value read by every state check. With offset 1 and modulus 2 the first check is (1 +
    * 83) * 83 % 2 = 6972 % 2 = 0, which matches remainder's default of 0.
    */
   public static int base = 83;

   public static int offset = 1;

   /**
    * Not initialised, so it starts at 0. The checks compare against it, and several branches
    * overwrite it with fixed values or with values returned from reflective calls.
    */
   public static int remainder;

   /**
    * Divisor in most state checks. If it is set to 0, every check that uses it throws
    * ArithmeticException.
    */
   public static int modulus = 2;

   public static int constantTwo()
   {
      return 2;
   }

   public static int constantTwentyThree()
   {
      return 23;
   }

   /**
    * Changes the integer based on the lower 4 bits of the key
    *
    * @param value The integer to be changed
    * @param key   The key to use
    * @return The changed integer
    */
   public static int obfuscateWithKey(int value, long key)
   {
      // Every Throwable raised in this block goes to sneakyThrow, including lookup failures, the
      // invoked methods' own exceptions and failed casts. The caller receives the original
      // exception even though no throws clause is declared.
      try
      {
         // State checks on the shared fields; they only update those fields
         int currentBase = ReflectionMath.base;
         if ((offset + currentBase) * currentBase % modulus != remainder)
         {
            // These fields are assigned before the reflective lookups run. If a lookup then fails,
            // base stays 47 and remainder stays 8.
            ReflectionMath.base = 47;
            remainder = 8;
            // Finds a public no-argument method whose class and name are built at run time.
            // Class.forName throws ClassNotFoundException and getMethod throws
            // NoSuchMethodException if the decoded names do not resolve.
            Method stateMethod = Class.forName(StringDecoder.decodeThree("",
                  (char) (SeededLongRandom.nextInt() ^ 0x3fbcddfc),
                  (char) (SeedGenerator.getSeed() ^ 0x6a08ada1),
                  (char) (SeedGenerator.getSeed() ^ 0x6a08ad3e)))
                  .getMethod(StringDecoder.decodeThree("",
                  (char) (SeedGenerator.getSeed() ^ 0x6a08adda),
                  (char) (SeededLongRandom.nextInt() ^ 0x3fbcdddd),
                  (char) (SixteenWordRandom.nextInt() ^ 0x173c7c39)));
            Object[] stateArgs = new Object[0];
            Object state;
            try
            {
               state = stateMethod.invoke(null, stateArgs);
            }
            catch (InvocationTargetException e)
            {
               // Unwraps the exception thrown inside the invoked method so that it, rather than
               // the reflection wrapper, reaches the outer catch.
               throw e.getCause();
            }
            // The cast throws ClassCastException unless the invoked method returns an Integer.
            // Unboxing a null result throws NullPointerException.
            int adjusted = ((Integer) state).intValue() + offset;
            Method factorMethod = Class.forName(StringDecoder.decodeThree("",
                  (char) (SixteenWordRandom.nextInt() ^ 0x173c7c0f),
                  (char) (SeededIntRandom.nextInt() ^ 0x4fb936d1), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fa)))
                  .getMethod(StringDecoder.decodeTwo("",
                  (char) (SeededIntRandom.nextInt() ^ 0x4fb936d6),
                  (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)));
            Object[] factorArgs = new Object[0];
            Object factor;
            try
            {
               factor = factorMethod.invoke(null, factorArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getCause();
            }
            // Reads modulus and remainder again here, so this second check sees the values 47 and
            // 8 assigned at the top of the branch.
            if (adjusted * ((Integer) factor).intValue() % modulus != remainder)
            {
               Method resetMethod = Class.forName(StringDecoder.decodeThree("",
                     (char) (SeededLongRandom.nextInt() ^ 0x3fbcddf2),
                     (char) (SeedGenerator.getSeed() ^ 0x6a08ad8e),
                     (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd37)))
                     .getMethod(StringDecoder.decodeTwo("",
                     (char) (SeedGenerator.getSeed() ^ 0x6a08ad47),
                     (char) (SeedGenerator.getSeed() ^ 0x6a08ad3e)));
               Object[] resetArgs = new Object[0];
               Object reset;
               try
               {
                  reset = resetMethod.invoke(null, resetArgs);
               }
               catch (InvocationTargetException e)
               {
                  throw e.getCause();
               }
               // The reset call's result replaces base, and remainder becomes 27. Every later
               // check in every method sees these values.
               ReflectionMath.base = (Integer) reset;
               remainder = 27;
            }
         }

         //xor with 156 shifted by (key & 0x0f)
         int shifted = value ^ 156 << (byte) (int) (key & 0xfL);
         // In the line above, the shift binds tighter than the xor, so the mask is 156 << (key &
         // 15). For key 3 that is 156 << 3 = 1248, giving value ^ 1248. That single int is passed
         // to a method looked up with one int parameter.
         Method transform = Class.forName(StringDecoder.decodeTwo("",
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad7a),
               (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3d)))
               .getMethod(StringDecoder.decodeTwo("",
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd2b),
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad38)), int.class);
         Object[] transformArgs = {shifted};
         Object transformed;
         try
         {
            transformed = transform.invoke(null, transformArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getCause();
         }
         catch (Exception e)
         {
            // Reflection errors such as IllegalAccessException are rethrown unchanged and reach
            // the outer catch.
            throw e;
         }
         // The result is whatever the reflected method returns for the shifted value, not the
         // shifted value itself.
         return (Integer) transformed;
      }
      catch (Throwable thrown)
      {
         // sneakyThrow never returns normally. Writing throw in front of it only satisfies the
         // compiler's check that the method returns.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Shifts the integer left by seven bits and xors it with a constant.
    *
    * @param param1 The integer to be changed
    * @return The integer representing the distorted value
    */
   public static int obfuscate(int param1)
   {
      try
      {
         // Shifting left by 7 discards the top seven bits of the input. For example, 1 becomes
         // 128.
         int shifted = param1 << 7;
         Method stateMethod = Class.forName(StringDecoder.decodeTwo("",
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad8b),
               (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3e)))
               .getMethod(StringDecoder.decodeThree("",
               (char) (SeedGenerator.getSeed() ^ 0x6a08adc9), (char) (SeededIntRandom.nextInt() ^ 0x4fb93637),
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)));
         Object[] stateArgs = new Object[0];
         Object state;
         try
         {
            state = stateMethod.invoke(null, stateArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getCause();
         }
         catch (Exception e)
         {
            throw e;
         }
         int stateValue = (Integer) state;
         // Uses the invoked method's result rather than base. Any failure in that call aborts the
         // whole method through the outer catch.
         if (stateValue * (offset + stateValue) % modulus != 0)
         {
            ReflectionMath.base = 78;
            Method remainderMethod = Class.forName(StringDecoder.decodeThree("",
                  (char) (SeedGenerator.getSeed() ^ 0x6a08adaa),
                  (char) (SeedGenerator.getSeed() ^ 0x6a08adef),
                  (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)))
                  .getMethod(StringDecoder.decodeTwo("",
                  (char) (SixteenWordRandom.nextInt() ^ 0x173c7c20),
                  (char) (SixteenWordRandom.nextInt() ^ 0x173c7c39)));
            Object[] remainderArgs = new Object[0];
            Object newRemainder;
            try
            {
               newRemainder = remainderMethod.invoke(null, remainderArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getCause();
            }
            catch (Exception e)
            {
               throw e;
            }
            remainder = (Integer) newRemainder;
         }

         // The returned value depends only on param1. For param1 1: 128 ^ 0xf357a541 = 0xf357a5c1,
         // because bit 7 of the constant is clear.
         int scrambled = shifted ^ 0xf357a541;

         // Base is read here, before the reflective call. The check below multiplies this earlier
         // copy by a fresh read of the field.
         int currentBase = ReflectionMath.base;
         Method offsetMethod = Class.forName(StringDecoder.decodeThree("",
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcdddd),
               (char) (SeedGenerator.getSeed() ^ 0x6a08adf7), (char) (SeededIntRandom.nextInt() ^ 0x4fb936ff)))
               .getMethod(StringDecoder.decodeThree("",
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad88),
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad44), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fd)));
         Object[] offsetArgs = new Object[0];
         Object currentOffset;
         try
         {
            currentOffset = offsetMethod.invoke(null, offsetArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getCause();
         }
         // The offset in this check comes from a reflected call, not from the offset field.
         if ((currentBase + ((Integer) currentOffset).intValue()) * ReflectionMath.base % modulus != remainder)
         {
            Method baseMethod = Class.forName(StringDecoder.decodeTwo("",
                  (char) (SeededIntRandom.nextInt() ^ 0x4fb9362c),
                  (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3d)))
                  .getMethod(StringDecoder.decodeThree("",
                  (char) (SeededIntRandom.nextInt() ^ 0x4fb93673),
                  (char) (SeedGenerator.getSeed() ^ 0x6a08ad12),
                  (char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)));
            Object[] baseArgs = new Object[0];
            Object newBase;
            try
            {
               newBase = baseMethod.invoke(null, baseArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getCause();
            }
            ReflectionMath.base = (Integer) newBase;
            Method remainderMethod = Class.forName(StringDecoder.decodeTwo("",
                  (char) (SixteenWordRandom.nextInt() ^ 0x173c7c64),
                  (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32)))
                  .getMethod(StringDecoder.decodeTwo("",
                  (char) (SeededIntRandom.nextInt() ^ 0x4fb936f3),
                  (char) (0x3fbcdd32 ^ SeededLongRandom.nextInt())));
            Object[] remainderArgs = new Object[0];
            Object newRemainder;
            try
            {
               newRemainder = remainderMethod.invoke(null, remainderArgs);
            }
            catch (InvocationTargetException e)
            {
               throw e.getCause();
            }
            remainder = (Integer) newRemainder;
         }
         // Returns the value computed earlier. The reflective steps in between only change the
         // shared fields, but any exception they raise still prevents a return.
         return scrambled;
      }
      catch (Throwable thrown)
      {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Changes the integer by xoring it with a value derived from the lower eight bits of the key
    *
    * @param value The integer to be changed
    * @param key   The key to use
    * @return The changed integer
    */
   public static int combineWithKey(int value, long key)
   {
      try
      {
         // Keeps key bits 0 to 7 (0 to 255) and xors them with 0x8fc77. For key 0, param1 is
         // 0x8fc77 = 588919.
         int param1 = (int) (key & 0xffL) ^ 0x8fc77;

         // Masking the parsed hex value to 0 to 15 and adding 1 gives a radix from 1 to 16.
         // Integer.parseInt throws NumberFormatException for a radix below 2 or for digits that
         // are invalid in that radix.
         int shift = (Integer.parseInt(StringDecoder.decodeTwo("",
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd53),
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad36)), 16) & 0xf) + 1;

         // Parsed in the radix computed above. Only the bits from 18 upward are used later.
         int memValue = Integer.parseInt(StringDecoder.decodeThree("",
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad29),
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd45),
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad3e)), shift);

         int currentBase = ReflectionMath.base;
         int currentOffset = ReflectionMath.offset;
         int currentModulus = ReflectionMath.modulus;
         // This check and the one below only reassign the shared fields. Neither feeds into mixed.
         if (currentBase * (currentBase + currentOffset) % currentModulus != 0)
         {
            ReflectionMath.base = 66;
            remainder = 3;
         }

         // An arithmetic shift, so a negative memValue gives a negative shiftOffset.
         int shiftOffset = memValue >> 18;
         int scaledParam = param1 << 2;

         // The int arithmetic wraps on overflow, and large params overflow easily. For example,
         // 588919 squared already exceeds the int range.
         int mixed = param1 * param1 + param1 + shiftOffset * param1 * scaledParam;

         int latestBase = ReflectionMath.base;
         if ((currentOffset + latestBase) * latestBase % currentModulus != remainder)
         {
            ReflectionMath.base = 86;
            remainder = 68;
         }

         // Java uses only the low 5 bits of shiftOffset as the shift count, so a negative or large
         // shiftOffset still shifts by 0 to 31.
         mixed = mixed + scaledParam * (param1 << shiftOffset);

         Method transform = Class.forName(StringDecoder.decodeTwo("",
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcddfa), (char) (SeededIntRandom.nextInt() ^ 0x4fb936fe)))
               .getMethod(StringDecoder.decodeTwo("",
               (char) (SixteenWordRandom.nextInt() ^ 0x173c7c47), (char) (SeededIntRandom.nextInt() ^ 0x4fb936ff)),
               int.class);
         Object[] transformArgs = {mixed};
         Object transformed;
         try
         {
            transformed = transform.invoke(null, transformArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getCause();
         }
         catch (Exception e)
         {
            throw e;
         }
         // value is used only in this final xor. The mask comes from the key's low byte, the
         // parsed strings and the reflected transform, never from the shared fields.
         return value ^ ((Integer) transformed).intValue();
      }
      catch (Throwable thrown)
      {
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Returns a value mixed from the input integer and the lower bits of the key
    *
    * @param value The integer to be changed
    * @param key   The key to use
    * @return The integer representing the distorted value
    */
   public static int hashObfuscate(int value, long key) throws Throwable
   {
      // Evaluated as ((value ^ 0x1e6af4a) << 7) ^ 0x41. The xor with 0x41 sets the low bits, which
      // the shift had left at zero.
      int rotated = (value ^ 0x1e6af4a) << 7 ^ 0x41;
      // Only key bits 0 to 7 are used here. Bits 0 to 3 are used again in the shift below.
      int lowByte = (int) (0xffL & key);
      // These characters are fetched now but used only when mixed is computed further down.
      char maskFirst = (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd70);
      char maskSecond = (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32);
      int currentBase = ReflectionMath.base;
      // Both fields are read before the reflective call, so the divisor check uses the state as it
      // was on entry.
      int product = currentBase * (offset + currentBase);
      Method divisorMethod = Class.forName(StringDecoder.decodeTwo("",
            (char) (SixteenWordRandom.nextInt() ^ 0x173c7cef),
            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36)))
            .getMethod(StringDecoder.decodeTwo("",
            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c11),
            (char) (SeedGenerator.getSeed() ^ 0x6a08ad37)));
      Object[] divisorArgs = new Object[0];
      Object divisor;
      try
      {
         divisor = divisorMethod.invoke(null, divisorArgs);
      }
      catch (InvocationTargetException e)
      {
         throw e.getCause();
      }
      // A divisor of 0 throws ArithmeticException. Unlike the other transforms, this method has no
      // catch-all, so that exception and every reflection exception propagate as declared by
      // throws Throwable.
      if (product % ((Integer) divisor).intValue() != 0)
      {
         Method baseMethod = Class.forName(StringDecoder.decodeThree("",
               (char) (SeedGenerator.getSeed() ^ 0x6a08ade8), (char) (SeededIntRandom.nextInt() ^ 0x4fb93632),
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32)))
               .getMethod(StringDecoder.decodeThree("",
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd9c),
               (char) (SixteenWordRandom.nextInt() ^ 0x173c7cca),
               (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34)));
         Object[] baseArgs = new Object[0];
         Object newBase;
         try
         {
            newBase = baseMethod.invoke(null, baseArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getCause();
         }
         ReflectionMath.base = (Integer) newBase;
         // Setting offset to 61 changes the check below and every later check in the other
         // transforms.
         offset = 61;
      }

      // The key's low byte is xored with a value parsed as hex from two decoded characters.
      int mixed = lowByte ^ Integer.parseInt(StringDecoder.decodeTwo("", maskFirst, maskSecond), 16);
      char shiftFirst = (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd10);
      char shiftSecond = (char) (SeedGenerator.getSeed() ^ 0x6a08ad9f);

      // Re-reads base, so this check sees any replacement made in the divisor branch above.
      int latestBase = ReflectionMath.base;
      if ((offset + latestBase) * latestBase % modulus != remainder)
      {
         Method baseMethod = Class.forName(StringDecoder.decodeThree("",
               (char) (SeededIntRandom.nextInt() ^ 0x4fb936bf), (char) (SeededIntRandom.nextInt() ^ 0x4fb93664),
               (char) (0x3fbcdd32 ^ SeededLongRandom.nextInt())))
               .getMethod(StringDecoder.decodeTwo("",
               (char) (SeedGenerator.getSeed() ^ 0x6a08ad8f),
               (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)));
         Object[] baseArgs = new Object[0];
         Object newBase;
         try
         {
            newBase = baseMethod.invoke(null, baseArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getCause();
         }
         ReflectionMath.base = (Integer) newBase;
         Method remainderMethod = Class.forName(StringDecoder.decodeTwo("",
               (char) (SixteenWordRandom.nextInt() ^ 0x173c7ce6), (char) (SeededIntRandom.nextInt() ^ 0x4fb936f8)))
               .getMethod(StringDecoder.decodeTwo("",
               (char) (SeededIntRandom.nextInt() ^ 0x4fb936ea), (char) (SeedGenerator.getSeed() ^ 0x6a08ad36)));
         Object[] remainderArgs = new Object[0];
         Object newRemainder;
         try
         {
            newRemainder = remainderMethod.invoke(null, remainderArgs);
         }
         catch (InvocationTargetException e)
         {
            throw e.getCause();
         }
         remainder = (Integer) newRemainder;
      }

      // The shift count is the hex parse minus 650. Java keeps only its low 5 bits, so any result
      // shifts by 0 to 31. The whole expression wraps on overflow.
      int spread = mixed + ((mixed << Integer.parseInt(StringDecoder.decodeThree("", shiftFirst, shiftSecond,
            (char) (SeedGenerator.getSeed() ^ 0x6a08ad3a)), 16) - 650) + mixed) * ((mixed << 2) + mixed);

      Class<?> transformClass = Class.forName(StringDecoder.decodeTwo("",
            (char) (SeedGenerator.getSeed() ^ 0x6a08ad99),
            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3c)));
      String transformName = StringDecoder.decodeTwo("", (char) (SeedGenerator.getSeed() ^ 0x6a08ad7d),
            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35));
      // The single-element array holds int.class. The same class object is reused as the parameter
      // type for the final lookup.
      Class[] parameterTypes = new Class[1];
      Class intType = parameterTypes[0] = int.class;
      Method transform = transformClass.getMethod(transformName, parameterTypes);
      Object[] transformArgs = {spread};
      Object transformed;
      try
      {
         transformed = transform.invoke(null, transformArgs);
      }
      catch (InvocationTargetException e)
      {
         throw e.getCause();
      }

      // With Java precedence this is rotated ^ transformed ^ ((parsed + 20) << (key & 15)), since
      // + binds before << and << before ^. For key 2 and a parsed value of 0 the last term is 20
      // << 2 = 80.
      int swap = rotated ^ ((Integer) transformed).intValue() ^ Integer.parseInt(StringDecoder.decodeTwo("",
            (char) (SeedGenerator.getSeed() ^ 0x6a08adec),
            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34)), 16) + 20 << (byte) (int) (key & 0xfL);

      // The final reflected method receives the combined int. Its Integer result is the return
      // value, so rotated and the key affect the output only through it.
      Method finalTransform = Class.forName(StringDecoder.decodeThree("",
            (char) (SeedGenerator.getSeed() ^ 0x6a08adae), (char) (SeededIntRandom.nextInt() ^ 0x4fb936a9),
            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c3a)))
            .getMethod(StringDecoder.decodeTwo("",
            (char) (SixteenWordRandom.nextInt() ^ 0x173c7c61),
            (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)), intType);
      Object[] finalArgs = {swap};
      Object result;
      try
      {
         result = finalTransform.invoke(null, finalArgs);
      }
      catch (InvocationTargetException e)
      {
         throw e.getCause();
      }
      // A non-Integer result throws ClassCastException and a null result throws
      // NullPointerException, both propagating to the caller.
      return (Integer) result;
   }

   public static int constantOne()
   {
      return 1;
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
   {
      // The cast to T is erased at run time, so any Throwable is thrown unchanged. Callers let T
      // be inferred as an unchecked type, so checked exceptions need no throws clause.
      throw (T) thrown;
   }
}
