/*
 * Supplies one cached int seed from a generator with a two-word 64-bit state. The first time
 * getSeed runs, it steps the generator ten times under a lock. Every later call returns the low 32
 * bits of that tenth result. nextState and rotateLeft also repeat the phase and checkValue check
 * and may reset those fields.
 */
package com.dalsalio.internal.charstream;

public class SeedGenerator
{

   public static int phase = ('Z');
   public static int baseStep = 1;
   public static int divisor = 2;
   public static int checkValue;

   /**
    * This block runs before seeded, lock and the state words are assigned, because those
    * declarations follow it. With phase 90 the check is 90*91 % 2 = 0, which equals checkValue 0.
    */
   static
   {
      if ((phase * (baseStep + phase)) % divisor != checkValue) {
         phase = getRotateBits();
         checkValue = 53;
      }
   }

   public static boolean seeded = false;
   public static long cachedSeed = 2L;

   public static Object lock = new Object();

   public static long stateA = -1286900389841689597L;
   public static long stateB = -1099655232977486045L;

 public static int getRotateBits() {
   return 24;
}

/** Advances the two-word state and returns the sum of the previous words. */
public static long nextState() {
      long s0 = stateA;
      if ((phase * (baseStep + phase)) % divisor != checkValue) {
         phase = getRotateBits();
         checkValue = getRotateBits();
      }
      long s1 = stateB;

      long result = s0 + s1;

      s1 ^= s0;
      stateA = (rotateLeft(s0, 55)) ^ (s1 ^ (s1 << 14));
      stateB = rotateLeft(s1, 36);
      return result;
   }

   public static long rotateLeft(long x, int k)
   {
      long temp = (x << k);
      if ((phase * (baseStep + phase)) % divisor != checkValue) {
         phase = getRotateBits();
         checkValue = 19;
      }
      return (x >> (64 - k)) | temp;
   }

   public static int getSeed()
   {
      if (!seeded) {
         synchronized (lock) {
            if (!seeded) {
               for (long i = 0; i < 10L; i++) {
                  cachedSeed = nextState();
               }
               seeded = true;
            }
         }
      }
      return (int) cachedSeed;
   }

}
