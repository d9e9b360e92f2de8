package com.dalsalio.internal.async;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class DecryptingInputStream extends CipherInputStream
{
    public static int one = 1;
    public static int multiplier = 62;
    public static int divisor = 2;

    public DecryptingInputStream(InputStream is, Cipher c)
    {
        super(is, c);
    }

    public static int fixedValue75() {
        return 75;
    }

    public static int fixedValue1() {
        return 1;
    }

    @Override
    public int available() throws IOException {
        try {
            int current = multiplier;
            Object nV;
            try {
                nV = Class.forName(StringDecoder.decode("", (char)(0x4fb936fe ^ SeededIntRandom.nextInt()), (char)(0x173c7cb0 ^ SixteenWordRandom.nextInt()), (char)(0x173c7c3d ^ SixteenWordRandom.nextInt()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x173c7c19 ^ SixteenWordRandom.nextInt()), (char)(0x4fb936f9 ^ SeededIntRandom.nextInt()))).invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int check = current * ((Integer) nV + current) % divisor;
            Object nV1;
            try {
                nV1 = Class.forName(StringDecoder.decodeWithKey("", (char)(0x6a08ad02 ^ SeedGenerator.getSeed()), (char)(0x173c7c3c ^ SixteenWordRandom.nextInt()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x3fbcdd4e ^ SeededLongRandom.nextInt()), (char)(0x4fb936f9 ^ SeededIntRandom.nextInt()))).invoke(null, new Object[0]);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            int value = (Integer) nV1;
            if ((value * (one + value)) % divisor != 0) {
                multiplier = 26;
                one = 6;
            }

            if (check != 0) {
                Object nV2;
                try {
                    nV2 = Class.forName(StringDecoder.decodeWithKey("", (char)(0x4fb936a2 ^ SeededIntRandom.nextInt()), (char)(0x4fb936fa ^ SeededIntRandom.nextInt()))).getMethod(StringDecoder.decodeWithKey("", (char)(0x4fb936da ^ SeededIntRandom.nextInt()), (char)(0x6a08ad3d ^ SeedGenerator.getSeed()))).invoke(null, new Object[0]);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                multiplier = (Integer) nV2;
                divisor = 96;
            }

            return in.available();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
