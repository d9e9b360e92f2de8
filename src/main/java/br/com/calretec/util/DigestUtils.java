/*
 * Computes MD5 and SHA-256 digests and renders them as lowercase hex. The byte-returning methods
 * give an empty array if the algorithm is unavailable, and toHex turns that into an empty string.
 * The Hex variants also return an empty string on any other exception, such as null data.
 */
package br.com.calretec.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    public DigestUtils() {

    }

    public String md5Hex(byte[] data) {
        try {
            return toHex(md5(data));
        } catch (Exception e) {
            return "";
        }
    }

    public byte[] md5(byte[] data) {
        try {
            MessageDigest md5Crypted;
            md5Crypted = MessageDigest.getInstance("MD5");
            return md5Crypted.digest(data);
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

    public String sha256Hex(byte[] data) {
        try {
            return toHex(sha256(data));
        } catch (Exception e) {
            return "";
        }
    }

    public byte[] sha256(byte[] data) {
        try {
            MessageDigest sha256Crypted;
            sha256Crypted = MessageDigest.getInstance("SHA-256");
            return sha256Crypted.digest(data);
        } catch (NoSuchAlgorithmException e) {
            return new byte[0];
        }
    }

    public String toHex(byte[] byteData) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // Masking with 0xff maps the signed byte into 0 to 255, so -1 becomes "ff" instead of
            // "ffffffff".
            String hex = Integer.toHexString(0xff & byteData[i]);
            // Single-digit values are padded, so 0x0a, rendered as "a", is written as "0a". This
            // keeps exactly two characters per byte.
            if (hex.length() == 1) sb.append('0');
            sb.append(hex);
        }
        return sb.toString();
    }
}
