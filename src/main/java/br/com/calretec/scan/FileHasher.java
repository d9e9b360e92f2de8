package br.com.calretec.scan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest helpers that return lower-case hex strings.
 */
public class FileHasher
{
    /**
     * The loop body runs twice per byte, high nibble first. For example 0xAB gives "ab".
     */
    private static String toHex(byte[] bytes)
    {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {

            // Masking after the shift drops the sign bits from the negative byte.
            int half = bytes[i] >>> 4 & 0xF;

            int two_halfs = 0;
            do {
                if ((half >= 0) && (half <= 9)) {
                    result.append((char)(48 + half));
                } else {
                    result.append((char)(97 + (half - 10)));
                }

                half = bytes[i] & 0xF;
            }
            while (two_halfs++ < 1);
        }
        return result.toString();
    }

    /**
     * Zero-padded two digits per byte: adding 256 to 0x0A gives "10a", and substring(1) leaves
     * "0a".
     */
    public static String hashFile(String fileName, HashAlgorithm algorithm)
            throws IOException, NoSuchAlgorithmException
    {
        byte[] fileHash = digestFile(fileName, algorithm);
        String result = "";
        for (int i = 0; i < fileHash.length; i++) {
            result = result + Integer.toString((fileHash[i] & 0xFF) + 256, 16).substring(1);
        }

        return result;
    }

    /**
     * SHA-256 unless MD5 is asked for. The stream is not closed if a read throws.
     */
    private static byte[] digestFile(String fileName, HashAlgorithm algorithm)
            throws IOException, NoSuchAlgorithmException
    {
        InputStream fis = new FileInputStream(fileName);
        byte[] buffer = new byte[1024];
        MessageDigest complete = MessageDigest.getInstance("SHA-256");
        if (algorithm.equals(HashAlgorithm.MD5)) {
            complete = MessageDigest.getInstance("MD5");
        }
        int numRead;
        do
        {
            numRead = fis.read(buffer);
            // Only the bytes actually read are hashed, so a short final read adds no stale buffer
            // data.
            if (numRead > 0) {
                complete.update(buffer, 0, numRead);
            }
        }
        while (numRead != -1);
        fis.close();

        return complete.digest();
    }

    /**
     * Returns null if SHA-1 is unavailable. Throws on a null array.
     */
    public static String sha1Hex(byte[] certificateRaw)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");

            digest.update(certificateRaw, 0, certificateRaw.length);
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Same lower-case two-digit hex as hashFile. Any exception gives null.
     */
    public static String sha256Hex(byte[] certificateRaw)
    {
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("SHA-256");

            mdEnc.update(certificateRaw);

            StringBuffer hexString = new StringBuffer();
            for (byte aMd5 : mdEnc.digest()) {
                hexString.append(Integer.toString((aMd5 & 0xFF) + 256, 16).substring(1));
            }
            return hexString.toString();
        } catch (Exception e) {
        }
        return null;
    }

    public static enum HashAlgorithm
    {
        SHA256,  MD5;
    }
}
