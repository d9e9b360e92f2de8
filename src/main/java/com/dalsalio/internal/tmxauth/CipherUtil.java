/*
 * Builds javax.crypto ciphers from caller-supplied key and IV bytes, either to encrypt or decrypt
 * a whole byte array or to wrap an InputStream in a DecryptingInputStream. The key algorithm and
 * cipher transformation names are produced by StringDecryptor from characters taken from
 * SeedGenerator, MixingGenerator, XorShiftRandom and LongStateTable. Guard checks run alongside
 * each operation and read the shared static fields _addend, _resultA, _resultB and _modulus. Some
 * of these checks invoke static methods that are looked up by reflection, and their branches only
 * reassign those four fields.
 */
package com.dalsalio.internal.tmxauth;

import com.dalsalio.internal.async.DecryptingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Cipher utilities */
public class CipherUtil {

  /**
   * Returns a stream that decrypts _inputStream with a cipher set to DECRYPT_MODE. Checked
   * failures while building the IV, building the key or setting up the cipher are rewrapped as
   * IOException, which keeps only the message. The outer catch then rethrows everything through
   * sneakyThrow, so the method needs no throws clause.
   */
  public static InputStream decryptStream(InputStream _inputStream, byte[] _key, byte[]  _initializationVector){
    try{
      IvParameterSpec ivParameterSpec;
      try{
        ivParameterSpec = new IvParameterSpec(_initializationVector);
      } catch(Exception e){
        throw new IOException(e.getMessage());
      }
      int seed = _resultA;
      // With _addend 1 and _modulus 2, (1 + s) * s multiplies two consecutive integers, so it is
      // even and the remainder is 0, even after overflow. That equals the default _resultB of 0,
      // so this branch is skipped while the fields keep their starting values.
      if ((_addend + seed) * seed % _modulus != _resultB) {
        // A class name and a method name are decoded at runtime, and the class is loaded by that
        // name. Its public no-argument static method is then invoked, and the Integer it returns
        // replaces _resultA.
        Method method = Class.forName(StringDecryptor.decodeEntryInterned("",
            (char) (SeedGenerator.getSeed() ^ 0x867421b8),
            (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)))
            .getMethod(StringDecryptor.decodeString("",
            (char) (SeedGenerator.getSeed() ^ 0x8674215e),
            (char) (SeedGenerator.getSeed() ^ 0x86742157),
            (char) (XorShiftRandom.nextInt() ^ 0x336cc9fb)));
        Object result;
        try {
          result = method.invoke(null);
        } catch (InvocationTargetException e) {
          // Rethrows the invoked method's own exception rather than the reflective wrapper.
          throw e.getCause();
        }
        _resultA = (Integer) result;
        _resultB = 28;
      }
      SecretKeySpec secretKeySpec;
      char firstChar;
      char secondChar;
      int seedValue;
      try{
        // The characters for the transformation name are drawn here, inside the same try as the
        // key, but they are decoded only when the Cipher is requested further down.
        secretKeySpec = new SecretKeySpec(_key, StringDecryptor.decodeEntryInterned("",
            (char) (MixingGenerator.nextInt() ^ 0x6c75b52d),
            (char) (XorShiftRandom.nextInt() ^ 0x336cc9fe)));
        firstChar = (char) (LongStateTable.nextInt() ^ 0x9dd48dc2);
        secondChar = (char) (XorShiftRandom.nextInt() ^ 0x336cc99e);
        seedValue = SeedGenerator.getSeed();
      } catch(Exception e){
        throw new IOException(e.getMessage());
      }
      int thirdChar = seedValue ^ 0x867421d6;
      int seedBefore = _resultA;
      Method method = Class.forName(StringDecryptor.decodeEntryInterned("",
          (char) (SeedGenerator.getSeed() ^ 0x867421a4),
          (char) (SeedGenerator.getSeed() ^ 0x867421d0)))
          .getMethod(StringDecryptor.decodeString("",
          (char) (MixingGenerator.nextInt() ^ 0x6c75b51d), (char) (SeedGenerator.getSeed() ^ 0x867421b0),
          (char) (MixingGenerator.nextInt() ^ 0x6c75b55f)));
      Object result;
      try {
        result = method.invoke(null);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      // This guard adds the reflectively obtained value to the saved _resultA before taking the
      // remainder, and a mismatch only resets the two result fields.
      if ((seedBefore + ((Integer) result).intValue()) * _resultA % _modulus != _resultB) {
        _resultA = 2;
        _resultB = 89;
      }

      try{
        Cipher cipher = Cipher.getInstance(StringDecryptor.decodeString("", firstChar, secondChar, (char) thirdChar));
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,ivParameterSpec);
        // Only wraps the caller's stream with the initialised cipher and does not read from it
        // here.
        return new DecryptingInputStream(_inputStream,cipher);
      } catch (Exception e) {
        throw new IOException(e.getMessage());
      }
    } catch(Throwable thrown){
      // Passes the original throwable on unchanged, including the IOExceptions created above.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Encrypts text in one doFinal call, using soup as the key bytes and shaker as the IV. Unlike
   * decryptStream, failures are not rewrapped and propagate under the declared Throwable.
   */
  public static byte[] encrypt(byte[] text, byte[] soup, byte[] shaker) throws Throwable {
    IvParameterSpec salsa = new IvParameterSpec(shaker);
    int seed = _resultA;
    if ((_addend + seed) * seed % _modulus != _resultB) {
      _resultA = 93;
      _resultB = 18;
    }
    SecretKeySpec drink = new SecretKeySpec(soup, StringDecryptor.decodeEntryInterned("",
        (char) (MixingGenerator.nextInt() ^ 0x6c75b531), (char) (SeedGenerator.getSeed() ^ 0x867421d2)));

    Cipher pipe = Cipher.getInstance(StringDecryptor.decodeString("",
        (char) (LongStateTable.nextInt() ^ 0x9dd48d08), (char) (XorShiftRandom.nextInt() ^ 0x336cc979),
        (char) (MixingGenerator.nextInt() ^ 0x6c75b55c)));
    // The cipher is fully initialised before the guard below runs, and the guard never touches it.
    pipe.init(Cipher.ENCRYPT_MODE, drink, salsa);
    int seedBefore = _resultA;
    Method method = Class.forName(StringDecryptor.decodeString("",
        (char) (MixingGenerator.nextInt() ^ 0x6c75b599), (char) (SeedGenerator.getSeed() ^ 0x867421c6),
        (char) (MixingGenerator.nextInt() ^ 0x6c75b559)))
        .getMethod(StringDecryptor.decodeString("",
        (char) (XorShiftRandom.nextInt() ^ 0x336cc982), (char) (LongStateTable.nextInt() ^ 0x9dd48d6e),
        (char) (XorShiftRandom.nextInt() ^ 0x336cc9f9)));
    Object result;
    try {
      result = method.invoke(null);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
    if ((seedBefore + ((Integer) result).intValue()) * _resultA % _modulus != _resultB) {
      _resultA = 91;
      _resultB = 45;
    }
    return pipe.doFinal(text);
  }

  /**
   * Decrypts text in one doFinal call with key bytes soup and IV bytes shaker. Padding or key
   * errors propagate directly from the cipher.
   */
  public static  byte[] decrypt(byte[] text, byte[] soup, byte[] shaker) throws Throwable {
    IvParameterSpec salsa = new IvParameterSpec(shaker);

    SecretKeySpec drink = new SecretKeySpec(soup, StringDecryptor.decodeString("",
        (char) (XorShiftRandom.nextInt() ^ 0x336cc93e), (char) (LongStateTable.nextInt() ^ 0x9dd48d90),
        (char) (MixingGenerator.nextInt() ^ 0x6c75b559)));

    Cipher pipe = Cipher.getInstance(StringDecryptor.decodeString("",
        (char) (XorShiftRandom.nextInt() ^ 0x336cc982), (char) (MixingGenerator.nextInt() ^ 0x6c75b5b1),
        (char) (SeedGenerator.getSeed() ^ 0x867421d7)));
    pipe.init(Cipher.DECRYPT_MODE, drink, salsa);
    int seed = _resultA;
    if ((_addend + seed) * seed % _modulus != _resultB) {
      Method method = Class.forName(StringDecryptor.decodeEntryInterned("",
          (char) (XorShiftRandom.nextInt() ^ 0x336cc972),
          (char) (SeedGenerator.getSeed() ^ 0x867421d3)))
          .getMethod(StringDecryptor.decodeString("",
          (char) (MixingGenerator.nextInt() ^ 0x6c75b56e), (char) (XorShiftRandom.nextInt() ^ 0x336cc946),
          (char) (XorShiftRandom.nextInt() ^ 0x336cc9fa)));
      Object result;
      try {
        result = method.invoke(null);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      _resultA = (Integer) result;
      Method targetMethod = Class.forName(StringDecryptor.decodeString("",
          (char) (LongStateTable.nextInt() ^ 0x9dd48dfa),
          (char) (XorShiftRandom.nextInt() ^ 0x336cc966),
          (char) (LongStateTable.nextInt() ^ 0x9dd48d86)))
          .getMethod(StringDecryptor.decodeString("",
          (char) (XorShiftRandom.nextInt() ^ 0x336cc9d4), (char) (MixingGenerator.nextInt() ^ 0x6c75b53e),
          (char) (SeedGenerator.getSeed() ^ 0x867421d2)));
      Object targetResult;
      try {
        targetResult = targetMethod.invoke(null);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      _resultB = (Integer) targetResult;
      int currentSeed = _resultA;
      // Multiplies _resultA by (_addend + _resultA), the same product used in the opening
      // condition, and tests its remainder against a divisor returned by another reflective call.
      int product = currentSeed * (_addend + currentSeed);
      Method modulusMethod = Class.forName(StringDecryptor.decodeEntryInterned("",
          (char) (XorShiftRandom.nextInt() ^ 0x336cc970),
          (char) (SeedGenerator.getSeed() ^ 0x867421da)))
          .getMethod(StringDecryptor.decodeEntryInterned("",
          (char) (MixingGenerator.nextInt() ^ 0x6c75b55f), (char) (SeedGenerator.getSeed() ^ 0x867421d0)));
      Object modulusResult;
      try {
        modulusResult = modulusMethod.invoke(null);
      } catch (InvocationTargetException e) {
        throw e.getCause();
      }
      if (product % ((Integer) modulusResult).intValue() != 0) {
        _resultA = 82;
        _resultB = 1;
      }
    }

    // The returned bytes come only from the cipher initialised above, whichever guard branches
    // ran.
    return pipe.doFinal(text);

  }

  public static int valueTwo() {
    return 2;
  }

  public static int valueThirtyEight() {
    return 38;
  }

  public static int valueOne() {
    return 1;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable leaves unchanged. The RuntimeException return type
    // exists only so callers can write throw sneakyThrow(...).
    throw (T) thrown;
  }

  // State of the integrity guards; the guards never change the returned data.
  public static int _addend = 1;

  public static int _resultA = 27;

  /**
   * Defaults to 0, which is the remainder the guards expect while _addend is 1 and _modulus is 2.
   */
  public static int _resultB;

  public static int _modulus = 2;

}
