/*
 * Computes a time-based one-time code. generate divides the timestamp by the interval into a
 * counter, turns it into eight big-endian bytes through hexToBytes and MACs them with HMAC-SHA1
 * under a key decoded from base-32 or base-64. The last MAC byte then selects four bytes, which
 * are reduced to the requested number of decimal digits.
 */
package br.com.calretec.otp;

import android.util.Base64;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Generates time-based one-time passwords using HMAC-SHA1.
 */
public class TotpGenerator {

    /**
     * Indexed by digit count, so counts 1 to 8 work; a larger or negative count throws
     * ArrayIndexOutOfBoundsException at the remainder.
     */
    private static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000};

    public String generate(String secret, long timestamp, int digitCount, int interval, boolean is32BaseEncoded) throws InvalidKeyException, NoSuchAlgorithmException {
        // A zero interval would divide by zero below; a zero digit count or a null or blank secret
        // is rejected the same way.
        if (interval == 0 || digitCount == 0 || secret == null || secret.trim().isEmpty()) {
            throw new IllegalArgumentException();
        }
        // Example: timestamp 90 with interval 30 gives counter 3, hex "3", padded below to
        // "0000000000000003" and turned into eight bytes ending in 03.
        String timeHex = Long.toHexString(timestamp / interval);
        // Base-32 decoding throws IllegalArgumentException on a character outside A to Z, a to z
        // and 2 to 7 that comes before any '='.
        byte[] secretBytes = is32BaseEncoded ? decodeBase32(secret) : decodeBase64(secret);
        while (timeHex.length() < 16) {
            timeHex = "0" + timeHex;
        }
        byte[] hmacResult = computeMac("HmacSHA1", secretBytes, hexToBytes(timeHex));
        // The low four bits of the last byte give an offset from 0 to 15; with the 20-byte SHA-1
        // MAC, offset + 3 is at most 18, so all four reads stay in range.
        int offset = hmacResult[hmacResult.length - 1] & 15;
        // Masking the first byte with 0x7F drops the sign bit, so the 31-bit value is non-negative
        // before the remainder by 10^digitCount.
        int truncatedHash = (((hmacResult[offset] & Byte.MAX_VALUE) << 24) | ((hmacResult[offset + 1] & 255) << 16) | ((hmacResult[offset + 2] & 255) << 8) | (hmacResult[offset + 3] & 255)) % POWERS_OF_TEN[digitCount];
        String codeStr = Integer.toString(truncatedHash);
        // Left-pads with zeros, so a 6-digit code of value 1234 is returned as "001234".
        while (codeStr.length() < digitCount) {
            codeStr = "0" + codeStr;
        }
        return codeStr;
    }

    protected byte[] decodeBase32(String base32String) {
        // Each character carries 5 bits, so n characters give at most (5n + 4) / 8 bytes: 16
        // characters give 10, 2 give 1.
        int maxLength = ((base32String.length() * 5) + 4) / 8;
        byte[] bytes = new byte[maxLength];
        int charIndex = 0;
        int byteCount = 0;
        int state = 0;
        int buffer = 0;
        while (true) {
            if (charIndex >= base32String.length()) {
                break;
            }
            char charAt = base32String.charAt(charIndex);
            // Letters map to 0 to 25 regardless of case, and digits 2 to 7 map to 26 to 31.
            if (charAt >= 'a' && charAt <= 'z') {
                charAt = (char) (charAt - 'a');
            } else if (charAt >= 'A' && charAt <= 'Z') {
                charAt = (char) (charAt - 'A');
            } else if (charAt < '2' || charAt > '7') {
                if (charAt == '=') {
                    // Padding ends the input; no partial byte is written.
                    break;
                }
                throw new IllegalArgumentException("Invalid base-32 character: " + charAt);
            } else {
                charAt = (char) ((charAt - '2') + 26);
            }
            // The state counts characters within a group of eight, which fill exactly five bytes;
            // each state moves 5 bits into buffer and writes a byte once 8 are complete. For "ME",
            // values 12 then 4: state 0 puts 12 << 3 = 0x60 in buffer, then state 1 writes 0x60 |
            // (4 >> 2) = 0x61.
            switch (state) {
                case 0:
                    buffer = (charAt & 31) << 3;
                    state = 1;
                    break;
                case 1:
                    bytes[byteCount] = (byte) (((charAt & 28) >> 2) | buffer);
                    byteCount++;
                    buffer = (charAt & 3) << 6;
                    state = 2;
                    break;
                case 2:
                    buffer |= (charAt & 31) << 1;
                    state = 3;
                    break;
                case 3:
                    bytes[byteCount] = (byte) (((charAt & 16) >> 4) | buffer);
                    byteCount++;
                    buffer = (charAt & 15) << 4;
                    state = 4;
                    break;
                case 4:
                    bytes[byteCount] = (byte) (((charAt & 30) >> 1) | buffer);
                    byteCount++;
                    buffer = (charAt & 1) << 7;
                    state = 5;
                    break;
                case 5:
                    buffer |= (charAt & 31) << 2;
                    state = 6;
                    break;
                case 6:
                    bytes[byteCount] = (byte) (((charAt & 24) >> 3) | buffer);
                    byteCount++;
                    buffer = (charAt & 7) << 5;
                    state = 7;
                    break;
                case 7:
                    buffer = (charAt & 31) | buffer;
                    bytes[byteCount] = (byte) buffer;
                    byteCount++;
                    state = 0;
                    break;
                default:
                    break;
            }
            charIndex++;
        }
        // Leftover bits fewer than eight after the last character are dropped, as in RFC 4648, so
        // copying is needed whenever padding or those bits leave fewer bytes than estimated.
        return byteCount != maxLength ? Arrays.copyOf(bytes, byteCount) : bytes;
    }

    protected static byte[] computeMac(String algorithm, byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, "RAW"));
        return mac.doFinal(data);
    }

    private byte[] decodeBase64(String base64String) {
        // Android's Base64.decode throws IllegalArgumentException on input it cannot decode.
        return Base64.decode(base64String, Base64.DEFAULT);
    }

    protected static byte[] hexToBytes(String hexString) {
        // The "10" prefix keeps leading zero bytes; its byte is dropped again below.
        byte[] prefixed = new BigInteger("10" + hexString, 16).toByteArray();
        // Example: "10" + "0000000000000003" parses to nine bytes 10 00 00 00 00 00 00 00 03, and
        // copying from index 1 yields the eight counter bytes; without the prefix, toByteArray
        // would return just 03.
        int length = prefixed.length - 1;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = prefixed[i + 1];
        }
        return bytes;
    }
}
