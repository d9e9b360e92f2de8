package com.dalsalio.internal.async;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility for performing some simple cipher operations.
 *
 */
public class CipherUtil
{
    public static int divisor = 2;
    public static int keyState = 90;
    public static int reloadFlag = 0;
    public static int one = 1;

    /**
     * Decrypt some data.
     *
     * @param encryptedData the encrypted data
     * @param cipherKey the cipher key
     * @param iv initial vector
     * @return the decrypted data
     */
    public static byte[] decrypt(byte[] encryptedData,  byte[] cipherKey, byte[] iv) throws Throwable
    {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        if((keyState * (one + keyState)) % divisor != reloadFlag) {
            try {
                Object nV = Class.forName(StringDecoder.decode("", (char)(0x3fbcddaf ^ SeededLongRandom.nextInt()), (char)(0x3fbcddf3 ^ SeededLongRandom.nextInt()), (char)(0x4fb936f8 ^ SeededIntRandom.nextInt()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x4fb9369b ^ SeededIntRandom.nextInt()), (char)(0x173c7c3a ^ SixteenWordRandom.nextInt()))).invoke(null, new Object[0]);
                keyState = (Integer)nV;
            } catch(InvocationTargetException exc){
                throw exc.getCause();
            }
            reloadFlag = 32;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(cipherKey, StringDecoder.decode("", (char)(0x173c7c3f ^ SixteenWordRandom.nextInt()), (char)(0x6a08adfa ^ SeedGenerator.getSeed()), (char)(0x4fb936ff ^ SeededIntRandom.nextInt())));

        Cipher cipher = Cipher.getInstance(StringDecoder.decodeWithKey("", (char)(0x6a08ad3b ^ SeedGenerator.getSeed()), (char)(0x4fb936ff ^ SeededIntRandom.nextInt())));
        if((keyState * (one+ keyState)) %divisor != reloadFlag) {
            try {
                Object nV = Class.forName(StringDecoder.decodeWithKey("", (char)(0x173c7caf ^ SixteenWordRandom.nextInt()), (char)(0x173c7c33 ^ SixteenWordRandom.nextInt()))).getMethod(StringDecoder.decode("", (char)(0x173c7cc8 ^ SixteenWordRandom.nextInt()), (char)(0x6a08ad83 ^ SeedGenerator.getSeed()), (char)(0x3fbcdd32 ^ SeededLongRandom.nextInt()))).invoke(null, new Object[0]);
                keyState = (Integer)nV;
            } catch(InvocationTargetException exc){
                throw exc.getCause();
            }
            reloadFlag = 64;
        }

        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

        return cipher.doFinal(encryptedData);
    }

    /**
     * Encrypt some data.
     *
     * @param cleartData the cleartext data
     * @param cipherKey the cipher key
     * @param iv initial vector
     * @return the encrypted data
     */
    public static byte[] encrypt(byte[] cleartData,  byte[] cipherKey, byte[] iv) throws Throwable
    {
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        SecretKeySpec skeySpec = new SecretKeySpec(cipherKey, StringDecoder.decodeWithKey("", (char)(0x3fbcdd34 ^ SeededLongRandom.nextInt()), (char)(0x3fbcdd33 ^ SeededLongRandom.nextInt())));
        Cipher cipher = Cipher.getInstance(StringDecoder.decodeWithKey("", (char)(0x3fbcdd05 ^ SeededLongRandom.nextInt()), (char)(0x3fbcdd37 ^ SeededLongRandom.nextInt())));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            if((keyState * (one+keyState)) %divisor != 0) {
                try {
                    Object nV = Class.forName(StringDecoder.decodeWithKey("", (char)(0x173c7c3c ^ SixteenWordRandom.nextInt()), (char)(0x6a08ad3e ^ SeedGenerator.getSeed()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x3fbcdd05 ^ SeededLongRandom.nextInt()), (char)(0x3fbcdd37 ^ SeededLongRandom.nextInt()))).invoke(null, new Object[0]);
                    keyState = (Integer)nV;
                    Object nV1 = Class.forName(StringDecoder.decode("", (char)(0x3fbcdd37 ^ SeededLongRandom.nextInt()), (char)(0x4fb93639 ^ SeededIntRandom.nextInt()), (char)(0x173c7c39 ^ SixteenWordRandom.nextInt()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x173c7c3e ^ SixteenWordRandom.nextInt()), (char)(0x6a08ad3c ^ SeedGenerator.getSeed()))).invoke(null, new Object[0]);
                    reloadFlag = (Integer)nV1;
                } catch (InvocationTargetException exc) {
                    throw exc.getCause();
                }
            }
            return cipher.doFinal(cleartData);
    }

    public static int fixedValue99() {
        return 99;
    }

    public static InputStream createDecryptingStream(InputStream inputStream, byte[] cipherKey, byte[] iv) throws IOException
    {
        IvParameterSpec ivSpec;
        SecretKeySpec skeySpec;
        Cipher cipher;
        try
        {
            ivSpec = new IvParameterSpec(iv);
            skeySpec = new SecretKeySpec(cipherKey, StringDecoder.decode("",(char)(0x4fb936cb ^ SeededIntRandom.nextInt()), (char)(0x3fbcdd0c ^ SeededLongRandom.nextInt()), (char)(0x173c7c3e ^ SixteenWordRandom.nextInt())));
            if((keyState * (one + keyState)) % divisor != reloadFlag){
                keyState = 74;
                reloadFlag = 78;
            }
            cipher = Cipher.getInstance(StringDecoder.decodeWithKey("", (char)(0x173c7c55 ^ SixteenWordRandom.nextInt()), (char)(0x4fb936fa ^ SeededIntRandom.nextInt())));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }

        return new DecryptingInputStream(inputStream, cipher);
    }
}
