package com.alvotia.core;

import android.util.Base64;

import androidx.annotation.VisibleForTesting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Encrypts and decrypts strings, lists and maps of strings with the SDK key.
 */
public final class StringCrypto {
    @VisibleForTesting
    public static int ivLength = 16;

    private StringCrypto() {
    }

    /**
     * Decodes the given string and decrypts it with the default key.
     *
     * @param base64EncodedEncryptedStringWithIV The string to decrypt.
     * @return The decrypted string, trimmed.
     */
    public static String decrypt(String base64EncodedEncryptedStringWithIV) {
        byte[] encryptedBytesWithIV = Base64.decode(base64EncodedEncryptedStringWithIV,
                Base64.NO_WRAP | Base64.NO_PADDING);
        return decryptBytes(encryptedBytesWithIV, StringDecoder.decodeBytes());
    }

    /**
     * Decodes the given string and decrypts it with {@link #decryptPrefixed}.
     *
     * @param idEncryptName The string to decrypt.
     * @return The decrypted string.
     * @throws GeneralSecurityException If decryption fails in any way.
     */
    public static String decryptLegacy(String idEncryptName)
            throws GeneralSecurityException {
        byte[] encryptedBytesWithIV = Base64.decode(idEncryptName, Base64.NO_WRAP);
        return decryptPrefixed(encryptedBytesWithIV, StringDecoder.decodeBytes());
    }

    /**
     * Encrypts a string with a random IV and nonce and prefixes the result.
     *
     * @param string The string to encrypt.
     * @return The encoded, encrypted <code>string</code>.
     * @throws GeneralSecurityException If encryption fails in any way.
     */
    public static String encryptVersioned(String string) throws GeneralSecurityException {
        SecretBytes keyBytes = StringDecoder.decodeBytes();
        SecretBytes ivBytes = new SecretBytes(generateRandomBytesForTest(ivLength));
        SecretBytes nonceBytes = new SecretBytes(generateRandomBytes(ivLength));
        byte[] newContent =
                encryptFull(string.getBytes(),
                        keyBytes, ivBytes, nonceBytes, true);
        newContent = Base64.encode(newContent, Base64.NO_WRAP);
        return new String(newContent).trim();
    }

    /**
     * Decrypts the given data using the given key and trims the result.
     *
     * @param encryptedBytesWithIV The encrypted bytes with the IV at the beginning.
     * @param keyBytes             The key bytes to use for decryption.
     * @return The decrypted string, trimmed.
     */
    public static String decryptBytes(byte[] encryptedBytesWithIV, SecretBytes keyBytes) {
        byte[] ivBytes =
                Arrays.copyOfRange(encryptedBytesWithIV, 0, ivLength);
        byte[] encryptedBytes =
                Arrays.copyOfRange(encryptedBytesWithIV,
                        ivLength, encryptedBytesWithIV.length);
        GCMEngine cipher =
                new GCMEngine(keyBytes.getBytes(), ivBytes, ivLength);
        byte[] decryptedBytes = cipher.decrypt(encryptedBytes);
        // Wipe the key bytes from memory.
        keyBytes.wipe();
        return new String(decryptedBytes).trim();
    }

    /**
     * Decodes the given string and decrypts it using the given key.
     *
     * @param encryptedBytesWithIV The encoded encrypted bytes with the IV at the beginning.
     * @param keyBytes             The key bytes to use for decryption.
     * @return The decrypted string, trimmed.
     */
    public static String decryptWithKey(String encryptedBytesWithIV, SecretBytes keyBytes) {
        byte[] encryptedBytes = Base64.decode(encryptedBytesWithIV,
                Base64.NO_WRAP | Base64.NO_PADDING);
        return decryptBytes(encryptedBytes, keyBytes);
    }

    /**
     * Encrypts the given byte array with the given key, using a randomly
     * generated IV that is placed at the beginning of the result.
     *
     * @param bytes    The bytes to encrypt.
     * @param keyBytes The key bytes to use for encryption.
     * @return The encrypted bytes with the IV at the beginning.
     * @throws GeneralSecurityException If anything goes wrong.
     */
    public static byte[]
    encryptBytes(byte[] bytes, SecretBytes keyBytes)
            throws GeneralSecurityException {
        return encryptWithIv(
                bytes, keyBytes, new SecretBytes(generateRandomBytesForTest(ivLength)));
    }

    /**
     * Takes a list of strings, and calls {@link #encrypt(String)} on them.
     *
     * @param strings The strings to encrypt.
     * @return A list of the encrypted strings.
     */
    public static List<String>
    encryptAll(List<String> strings) throws GeneralSecurityException {
        if (strings == null) {
            return null;
        }
        ArrayList<String> encryptedStrings = new ArrayList<>();

        for (String str : strings) {
            encryptedStrings.add(encrypt(str));
        }

        return encryptedStrings;
    }

    /**
     * Decrypts the given bytes with the default key.
     *
     * @param encryptedBytes The cipher-text bytes.
     * @return The decrypted string, trimmed.
     */
    public static String decryptDefault(byte[] encryptedBytes) {
        // The hidden strings' cipher-texts are not part of this build (empty arrays): nothing to decrypt.
        if (encryptedBytes.length == 0) return "";
        return decryptBytes(encryptedBytes, StringDecoder.decodeBytes());
    }

    /**
     * Takes a map of strings, and calls <code>#encrypt</code> on the keys and
     * values.
     *
     * @param strings The string map to encrypt.
     * @return A map of the encrypted strings.
     */
    public static Map<String, String>
    encryptMap(Map<String, String> strings) throws GeneralSecurityException {
        if (strings == null) {
            return null;
        }
        Map<String, String> encryptedStrings = new HashMap<>();

        for (Map.Entry<String, String> entry : strings.entrySet()) {
            encryptedStrings.put(
                    encrypt(entry.getKey()), encrypt(entry.getValue()));
        }
        return encryptedStrings;
    }

    /**
     * Decrypts content produced by <code>#encryptFull</code> with a prefix, or
     * content encrypted with the stored IV when the prefix is missing.
     *
     * @param content The bytes to decrypt.
     * @param keyBytes The key bytes to use for decryption.
     * @return The decrypted string, trimmed.
     * @throws GeneralSecurityException If decryption fails in any way.
     */
    @VisibleForTesting
    public static String decryptPrefixed(byte[] content, SecretBytes keyBytes)
            throws GeneralSecurityException {
        if (content == null || content.length == 0) {
            throw new GeneralSecurityException("Encrypted value is null or empty");
        }

        SecretBytes prefixBytes = StringDecoder.createPrefix();
        byte[] prefix = prefixBytes.getBytes();
        // Verify if this content starts with the prefix.
        boolean isPrefixedString = false;
        if (content.length >= prefix.length) {
            byte[] head = Arrays.copyOfRange(content, 0, prefix.length);
            isPrefixedString = Arrays.equals(head, prefix);
            Arrays.fill(head, (byte) 0);
            prefixBytes.wipe();
        }
        if (isPrefixedString) {
            // If so, remove the prefix first.
            byte[] ivBytes = generateRandomBytesForTest(ivLength);
            GCMEngine decryptGcm =
                    new GCMEngine(keyBytes.getBytes(), ivBytes, ivLength);
            content = Arrays.copyOfRange(
                    content, prefixBytes.getBytes().length, content.length);
            content = decryptGcm.decrypt(content);
            // Drop the leading nonce block.
            content = Arrays.copyOfRange(content, ivLength, content.length);
            // Wipe the key bytes from memory.
            keyBytes.wipe();
            return new String(content).trim();
        } else {
            // Otherwise decrypt with the stored IV.
            SecretBytes ivBytes = StringDecoder.createEncodedBlob();
            GCMEngine decryptGcm =
                    new GCMEngine(
                            keyBytes.getBytes(), ivBytes.getBytes(), ivLength);
            content = decryptGcm.decrypt(content);
            // Wipe the key bytes from memory.
            ivBytes.wipe();
            keyBytes.wipe();
            return new String(content).trim();
        }
    }

    /**
     * Encrypts bytes using the given key and IV, and places the IV at the
     * beginning of the result.
     *
     * @param bytes The bytes to encrypt.
     * @param keyBytes The key bytes to use for encryption.
     * @param ivBytes The IV to use for the encryption.
     * @return The IV followed by the cipher-text bytes.
     * @throws GeneralSecurityException If encryption fails in any way.
     */
    public static byte[]
    encryptWithIv(byte[] bytes, SecretBytes keyBytes, SecretBytes ivBytes)
            throws GeneralSecurityException {
        GCMEngine encryptingGcm =
                new GCMEngine(keyBytes.getBytes(), ivBytes.getBytes(), ivLength);
        byte[] encryptedBytes = encryptingGcm.encrypt(bytes);
        byte[] newContent = concat(ivBytes.getBytes(), encryptedBytes);
        keyBytes.wipe();
        ivBytes.wipe();
        return newContent;
    }

    public static byte[]
    encryptFull(byte[] bytes, SecretBytes keyBytes, SecretBytes ivBytes, SecretBytes nonceBytes, boolean addPrefix)
            throws GeneralSecurityException {
        // Prepend the nonce to the plain text.
        byte[] nonceToBlock = concat(nonceBytes.getBytes(), bytes);
        GCMEngine encryptingGcm =
                new GCMEngine(keyBytes.getBytes(), ivBytes.getBytes(), ivLength);
        byte[] encryptedBytes = encryptingGcm.encrypt(nonceToBlock);

        byte[] newContent = encryptedBytes;
        if (addPrefix) {
            SecretBytes prefixBytes = StringDecoder.createPrefix();
            byte[] prefix = prefixBytes.getBytes();

            newContent = concat(prefix, newContent);
            prefixBytes.wipe();
        }
        keyBytes.wipe();
        ivBytes.wipe();
        nonceBytes.wipe();
        return newContent;
    }

    private static byte[] concat(byte[] first, byte[] second) throws GeneralSecurityException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            outputStream.write(first);
            outputStream.write(second);

            return outputStream.toByteArray();
        } catch (IOException exception) {
            throw new GeneralSecurityException(exception);
        }
    }
    
    /**
     * Encrypts the given string with the default key and encodes the result.
     *
     * @return the encoded, encrypted string
     */

    public static String encrypt(String str) throws GeneralSecurityException {
        byte[] encoded = Base64.encode(encryptBytes(str.getBytes(), StringDecoder.decodeBytes()), Base64.NO_WRAP);
        return new String(encoded).trim();
    }

    /**
     * Takes a collection <code>in</code> of strings, encrypts each one with
     * <code>#encryptVersioned(String)</code> and stores it into <code>out</code>. If
     * anything goes wrong in the middle of a call of encrypt, the exception is
     * thrown immediately.
     *
     * @param in The list of strings to encrypt.
     * @param out The list in which to place the encrypted strings.
     * @param <T> A collection of strings.
     * @throws GeneralSecurityException If encryption fails in any way.
     */
    public static <T extends Collection<String>> void encryptInto(T in, T out) throws GeneralSecurityException {
        out.clear();
        for (String s : in) {
            out.add(encryptVersioned(s));
        }
    }

    /**
     * Takes a list of strings, and calls `#decrypt` on them.
     *
     * @param strings The strings to decrypt.
     * @return A list of the decrypted strings.
     */
    public static List<String> decryptAll(List<String> strings) {
        if (strings == null) {
            return null;
        }
        ArrayList<String> decryptedStrings = new ArrayList<>();

        for (String str : strings) {
            decryptedStrings.add(decrypt(str));
        }

        return decryptedStrings;
    }

    /**
     * Generates the given number of random bytes.
     *
     * @param size The number of bytes to generate.
     * @return The random bytes.
     * @throws GeneralSecurityException If the size is larger than the digest length.
     */
    @VisibleForTesting
    public static byte[] generateRandomBytesForTest(int size) throws GeneralSecurityException {
        return generateRandomBytes(size);
    }

    /**
     * Returns true if the two given strings are equal, or equal when decrypted.
     *
     * @param encryptedString1 The first value to compare.
     * @param encryptedString2 The second value to compare.
     * @return True if the two given values are equal after decryption.
     */
    public static boolean equalsEncrypted(String encryptedString1, String encryptedString2) {

        if (encryptedString1 == null ? encryptedString2 == null : encryptedString1.equals(encryptedString2)) {
            return true;
        } else if (encryptedString1 != null && encryptedString2 != null) {
            try {
                String decryptedString1 = StringCrypto.decrypt(encryptedString1);
                String decryptedString2 = StringCrypto.decrypt(encryptedString2);
                return decryptedString1.equals(decryptedString2);
            } catch (Throwable e) {
                return false;
            }
        }

        return false;
    }

    /**
     * Takes a collection <code>in</code> of strings, decrypts each one with
     * <code>#decryptLegacy(String)</code> and stores it into <code>out</code>. If
     * anything goes wrong in the middle of a call of decrypt, the exception is
     * thrown immediately.
     *
     * @param in The list of strings to decrypt.
     * @param out The list in which to place the decrypted strings.
     * @param <T> A collection of strings.
     * @throws GeneralSecurityException If decryption fails in any way.
     */
    public static <T extends Collection<String>> void decryptInto(T in, T out)
            throws GeneralSecurityException {
        out.clear();
        for (String s : in) {
            out.add(decryptLegacy(s));
        }
    }

    public static byte[] generateRandomBytes(int size) throws GeneralSecurityException {
        Digest digest = new Digest();

        if (digest.getDigestLength() < size) {
            throw new GeneralSecurityException("Invalid block size. Max: " + digest.getDigestLength());
        }

        digest.update(UUID.randomUUID().toString().getBytes());

        final byte[] hashedBytes = digest.digest();
        // Trim the hash to the requested size.
        byte[] ivBytes = Arrays.copyOfRange(hashedBytes, 0, size);
        return ivBytes;
    }

    /**
     * Takes a map of strings, and calls <code>#decrypt</code> on the keys and
     * values.
     *
     * @param strings The string map to decrypt.
     * @return A map of the decrypted strings.
     */
    public static Map<String, String> decryptMap(Map<String, String> strings) {
        if (strings == null) {
            return null;
        }
        Map<String, String> encryptedStrings = new HashMap<>();

        for (Map.Entry<String, String> entry : strings.entrySet()) {
            encryptedStrings.put(decrypt(entry.getKey()), decrypt(entry.getValue()));
        }

        return encryptedStrings;
    }
}
