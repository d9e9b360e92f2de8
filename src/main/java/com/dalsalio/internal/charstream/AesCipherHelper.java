/*
 * Builds ciphers from a caller's key and IV and uses them to decrypt a stream, or to decrypt or
 * encrypt a whole byte array in one call. Algorithm and transformation names, and several classes
 * and methods called reflectively, come from StringDecoder applied to characters XORed with values
 * from SeedGenerator, SplitMixGenerator, LongStateTable and XorShiftRandom. All three methods test
 * and may rewrite the public static counters guardValue, unitValue, pairValue and nineValue, which
 * they share with every other caller.
 */
package com.dalsalio.internal.charstream;

import com.dalsalio.internal.async.DecryptingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherHelper
{
   /**
    * guardValue starts at 0; the checks compare remainders against it, and several branches
    * overwrite it.
    */
   public static int guardValue;
   /**
    * The defaults 1, 2 and 9 make the guard expressions evaluate to (1+9)*9 % 2 = 0, which matches
    * guardValue's initial 0.
    */
   public static int unitValue = 1;
   public static int pairValue = 2;
   public static int nineValue = 9;

   public static int getResetValue()
   {
      return 6;
   }

   public static int getUnitStep()
   {
      return 1;
   }

   public static int getPairStep()
   {
      return 2;
   }
   
   /**
    * Wraps encryptedStream in a DecryptingInputStream driven by a cipher initialised in decrypt
    * mode with key and iv. Exceptions from a reflective target are rethrown as their own cause.
    * Any Exception while building the cipher becomes an IOException carrying only its message.
    */
   public static InputStream decryptStream(InputStream encryptedStream, byte[] key, byte[] iv) throws Throwable
   {
      int current = nineValue;
      // With the defaults this is (1+9)*9 = 90.
      int check = (unitValue + current) * current;
      // Looks up a no-argument static method by a decoded class name and method name. Its Integer
      // result is the divisor in the guard below, so a result of zero would throw
      // ArithmeticException.
      Method method = Class.forName(StringDecoder.decodeThree("",
            (char) (SeedGenerator.getSeed() ^ 0x70d65f4d), (char) (SplitMixGenerator.nextInt() ^ 0xd20ec636),
            (char) (SeedGenerator.getSeed() ^ 0x70d65f13)))
            .getMethod(StringDecoder.decodeThree("",
            (char) (LongStateTable.nextInt() ^ 0x23ff4156),
            (char) (LongStateTable.nextInt() ^ 0x23ff4122),
            (char) (LongStateTable.nextInt() ^ 0x23ff4104)));
      Object invokeObj;
      try {
         invokeObj = method.invoke(null, new Object[0]);
      } catch (InvocationTargetException e) {
         // Unwraps the reflective wrapper so that callers see the target's own exception rather
         // than InvocationTargetException.
         throw e.getCause();
      }
      // integrity guard; refreshes the guard counters through reflective calls
      if (check % ((Integer) invokeObj).intValue() != guardValue) {
         Method method1 = Class.forName(StringDecoder.decodeTwo("",
               (char) (SplitMixGenerator.nextInt() ^ 0xd20ec648),
               (char) (LongStateTable.nextInt() ^ 0x23ff4100)))
               .getMethod(StringDecoder.decodeThree("",
               (char) (SeedGenerator.getSeed() ^ 0x70d65f2f),
               (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ef),
               (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf91)));
         Object invokeObj1;
         try {
            invokeObj1 = method1.invoke(null, new Object[0]);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         // The first reflective result replaces nineValue and the second replaces guardValue,
         // which changes what later guards in this class compare against.
         nineValue = (Integer) invokeObj1;
         Method method2 = Class.forName(StringDecoder.decodeTwo("",
               (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf6f),
               (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ee)))
               .getMethod(StringDecoder.decodeTwo("",
               (char) (SplitMixGenerator.nextInt() ^ 0xd20ec66d),
               (char) (LongStateTable.nextInt() ^ 0x23ff4108)));
         Object invokeObj2;
         try {
            invokeObj2 = method2.invoke(null, new Object[0]);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         guardValue = (Integer) invokeObj2;
      }
      DecryptingInputStream cis;
      try {
         // A null iv or key, an unknown algorithm name, or a wrong key or IV length all raise an
         // Exception inside this block and leave through the IOException below.
         IvParameterSpec iv1 = new IvParameterSpec(iv);
         SecretKeySpec keySpec = new SecretKeySpec(key,
               StringDecoder.decodeThree("", (char) (0x70d65f4d ^ SeedGenerator.getSeed()),
               (char) (SplitMixGenerator.nextInt() ^ 0xd20ec636),
               (char) (LongStateTable.nextInt() ^ 0x23ff4107)));
         Cipher ecipher = Cipher.getInstance(StringDecoder.decodeThree("",
               (char) (LongStateTable.nextInt() ^ 0x23ff4156),
               (char) (LongStateTable.nextInt() ^ 0x23ff4122),
               (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf92)));
         ecipher.init(Cipher.DECRYPT_MODE, keySpec, iv1);
         // The stream is returned unread, so decryption happens only as the caller reads from it.
         cis = new DecryptingInputStream(encryptedStream, ecipher);
      }
      catch (Exception e)
      {
         throw new IOException(e.getMessage());
      }
      int current1 = nineValue;
      // This post-check uses the possibly updated nineValue. While unitValue is 1 and pairValue is
      // 2, n*(1+n) is a product of consecutive integers and so even, giving remainder 0; in that
      // case the counters stay unchanged.
      if (current1 * (unitValue + current1) % pairValue != 0) {
         nineValue = 77;
         unitValue = 81;
      }
      return cis;
   }

   /**
    * Decrypts the whole encrypted array in one doFinal call and returns the plaintext. Unlike in
    * decryptStream, padding or length errors from the cipher propagate unchanged.
    */
   public static byte[] decryptBlock(final byte[] encrypted, final byte[] key, final byte[] iv) throws Throwable
   {
      IvParameterSpec iv1 = new IvParameterSpec(iv);
      Method method = Class.forName(StringDecoder.decodeTwo("",
            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec61e),
            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ea)))
            .getMethod(StringDecoder.decodeThree("",
            (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf05), (char) (SplitMixGenerator.nextInt() ^ 0xd20ec60a),
            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ee)));
      Object invokeObj;
      try {
         invokeObj = method.invoke(null, new Object[0]);
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
      // firstValue and the second reflective result form firstValue*(second+firstValue) %
      // pairValue. A nonzero remainder reloads nineValue reflectively and sets guardValue to 3.
      int firstValue = (Integer) invokeObj;
      Method method1 = Class.forName(StringDecoder.decodeTwo("",
            (char) (SeedGenerator.getSeed() ^ 0x70d65f96), (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6e8)))
            .getMethod(StringDecoder.decodeTwo("",
            (char) (SplitMixGenerator.nextInt() ^ 0xd20ec674), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf93)));
      Object invokeObj1;
      try {
         invokeObj1 = method1.invoke(null, new Object[0]);
      } catch (InvocationTargetException e) {
         throw e.getCause();
      }
      if (firstValue * (((Integer) invokeObj1).intValue() + firstValue) % pairValue != 0) {
         Method method2 = Class.forName(StringDecoder.decodeTwo("",
               (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf76), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf9e)))
               .getMethod(StringDecoder.decodeTwo("",
               (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf6c), (char) (SeedGenerator.getSeed() ^ 0x70d65f10)));
         Object invokeObj2;
         try {
            invokeObj2 = method2.invoke(null, new Object[0]);
         } catch (InvocationTargetException e) {
            throw e.getCause();
         }
         nineValue = (Integer) invokeObj2;
         guardValue = 3;
      }
      // The key algorithm name and the cipher transformation name are decoded separately, so a
      // mismatch between them only surfaces when init runs.
      SecretKeySpec secretKey = new SecretKeySpec(key,
            StringDecoder.decodeTwo("", (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf6f),
            (char) (LongStateTable.nextInt() ^ 0x23ff4107)));
      Cipher cipher = Cipher.getInstance(StringDecoder.decodeTwo("",
            (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf12), (char) (0x1dfaaf9e ^ XorShiftRandom.nextInt())));
      int current = nineValue;
      // The counters are not used by the cipher; key and iv alone decide the result of doFinal.
      if (current * (unitValue + current) % pairValue != 0) {
         nineValue = 84;
         guardValue = 67;
      }
      cipher.init(Cipher.DECRYPT_MODE, secretKey, iv1);
      // doFinal processes all input at once, so the whole ciphertext must be in memory.
      return cipher.doFinal(encrypted);
   }

/**
 * Mirrors decryptBlock: it encrypts source in one doFinal call, with a cipher initialised in
 * encrypt mode from key and iv, and returns the ciphertext.
 */
public static byte[] encryptBlock(final byte[] source, final byte[] key, final byte[] iv) throws Throwable
   {
         IvParameterSpec iv1 =
                  new IvParameterSpec(iv);

         SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decodeTwo("",
               (char) (SeedGenerator.getSeed() ^ 0x70d65fb5),
               (char) (LongStateTable.nextInt() ^ 0x23ff4100)));
         int current = nineValue;
         int unit = unitValue;
         int pair = pairValue;
         // unit and pair are read once, so both checks use the same values even if the first check
         // changes nineValue and guardValue. With the defaults, (9+1)*9 % 2 = 0 equals guardValue
         // 0, so nothing changes. If the check fails, nineValue becomes 10 and guardValue becomes
         // 7; then (1+10)*10 % 2 = 0 differs from 7, so the second check reloads both values
         // reflectively.
         if ((current + unit) * current % pair != guardValue) {
            nineValue = 10;
            guardValue = 7;
         }

         int current1 = nineValue;
         if ((unit + current1) * current1 % pair != guardValue) {
            Method method = Class.forName(StringDecoder.decodeTwo("",
                  (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6bd),
                  (char) (SeedGenerator.getSeed() ^ 0x70d65f12)))
                  .getMethod(StringDecoder.decodeTwo("",
                  (char) (LongStateTable.nextInt() ^ 0x23ff4180),
                  (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ee)));
            Object invokeObj;
            try {
            	invokeObj = method.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // nineValue and guardValue are replaced by the two reflective results, in that order.
            nineValue = (Integer) invokeObj;

            Method method2 = Class.forName(StringDecoder.decodeTwo("",
                  (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf4d),
                  (char) (LongStateTable.nextInt() ^ 0x23ff4103)))
                  .getMethod(StringDecoder.decodeThree("",
                  (char) (SeedGenerator.getSeed() ^ 0x70d65fc5),
                  (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6fe),
                  (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ea)));
            Object invokeObj2;
            try {
               invokeObj2 = method2.invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
               throw e.getCause();
            }

            guardValue = (Integer) invokeObj2;
         }
          
         // The transformation name is decoded independently of the key algorithm name above, and
         // init fails if the two do not fit together.
         Cipher eCipher = Cipher.getInstance(StringDecoder.decodeThree("",
               (char) (LongStateTable.nextInt() ^ 0x23ff413b),
               (char) (SplitMixGenerator.nextInt() ^ 0xd20ec6ef), (char) (XorShiftRandom.nextInt() ^ 0x1dfaaf91)));
         eCipher.init(Cipher.ENCRYPT_MODE, keySpec, iv1);
        
        return eCipher.doFinal(source);
   }
}
