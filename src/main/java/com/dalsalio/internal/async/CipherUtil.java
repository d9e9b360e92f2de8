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
                Object nV = Class.forName(StringDecoder.decode("", (char)(0x3fbcddaf ^ KeyMaskSource.mask()), (char)(0x3fbcddf3 ^ KeyMaskSource.mask()), (char)(0x4fb936f8 ^ KeyMaskProvider.mask()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x4fb9369b ^ KeyMaskProvider.mask()), (char)(0x173c7c3a ^ KeyMaskHolder.mask()))).invoke(null, new Object[0]);
                keyState = (Integer)nV;
            } catch(InvocationTargetException exc){
                throw exc.getCause();
            }
            reloadFlag = 32;
        }
        SecretKeySpec skeySpec = new SecretKeySpec(cipherKey, StringDecoder.decode("", (char)(0x173c7c3f ^ KeyMaskHolder.mask()), (char)(0x6a08adfa ^ KeyMaskTable.mask()), (char)(0x4fb936ff ^ KeyMaskProvider.mask())));

        Cipher cipher = Cipher.getInstance(StringDecoder.decodeWithKey("", (char)(0x6a08ad3b ^ KeyMaskTable.mask()), (char)(0x4fb936ff ^ KeyMaskProvider.mask())));
        if((keyState * (one+ keyState)) %divisor != reloadFlag) {
            try {
                Object nV = Class.forName(StringDecoder.decodeWithKey("", (char)(0x173c7caf ^ KeyMaskHolder.mask()), (char)(0x173c7c33 ^ KeyMaskHolder.mask()))).getMethod(StringDecoder.decode("", (char)(0x173c7cc8 ^ KeyMaskHolder.mask()), (char)(0x6a08ad83 ^ KeyMaskTable.mask()), (char)(0x3fbcdd32 ^ KeyMaskSource.mask()))).invoke(null, new Object[0]);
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
        SecretKeySpec skeySpec = new SecretKeySpec(cipherKey, StringDecoder.decodeWithKey("", (char)(0x3fbcdd34 ^ KeyMaskSource.mask()), (char)(0x3fbcdd33 ^ KeyMaskSource.mask())));
        Cipher cipher = Cipher.getInstance(StringDecoder.decodeWithKey("", (char)(0x3fbcdd05 ^ KeyMaskSource.mask()), (char)(0x3fbcdd37 ^ KeyMaskSource.mask())));
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
            if((keyState * (one+keyState)) %divisor != 0) {
                try {
                    Object nV = Class.forName(StringDecoder.decodeWithKey("", (char)(0x173c7c3c ^ KeyMaskHolder.mask()), (char)(0x6a08ad3e ^ KeyMaskTable.mask()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x3fbcdd05 ^ KeyMaskSource.mask()), (char)(0x3fbcdd37 ^ KeyMaskSource.mask()))).invoke(null, new Object[0]);
                    keyState = (Integer)nV;
                    Object nV1 = Class.forName(StringDecoder.decode("", (char)(0x3fbcdd37 ^ KeyMaskSource.mask()), (char)(0x4fb93639 ^ KeyMaskProvider.mask()), (char)(0x173c7c39 ^ KeyMaskHolder.mask()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x173c7c3e ^ KeyMaskHolder.mask()), (char)(0x6a08ad3c ^ KeyMaskTable.mask()))).invoke(null, new Object[0]);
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
            skeySpec = new SecretKeySpec(cipherKey, StringDecoder.decode("",(char)(0x4fb936cb ^ KeyMaskProvider.mask()), (char)(0x3fbcdd0c ^ KeyMaskSource.mask()), (char)(0x173c7c3e ^ KeyMaskHolder.mask())));
            if((keyState * (one + keyState)) % divisor != reloadFlag){
                keyState = 74;
                reloadFlag = 78;
            }
            cipher = Cipher.getInstance(StringDecoder.decodeWithKey("", (char)(0x173c7c55 ^ KeyMaskHolder.mask()), (char)(0x4fb936fa ^ KeyMaskProvider.mask())));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
        }
        catch (Exception e)
        {
            throw new IOException(e.getMessage());
        }

        return new DecryptingInputStream(inputStream, cipher);
    }
}
