/*
 * Static helpers for hex text and hashing: converting bytes to hex characters and back, checking
 * strings for emptiness or a hex pattern, and hashing byte arrays with one shared MessageDigest.
 * The digest, the hex digit table and the pattern are all built once when the class loads. If the
 * digest cannot be created, DIGEST stays null and digestBytes returns null for every input.
 * hexToBytes and hexListToBytes report bad input by returning null instead of throwing, so callers
 * must check their results.
 */
package net.valdelia;

import com.dalsalio.internal.tmxprofilingconnections.fffffif;
import com.dalsalio.internal.tmxprofilingconnections.RingGenerator;
import com.dalsalio.internal.tmxprofilingconnections.SeedGenerator;
import com.dalsalio.internal.tmxprofilingconnections.StateMixer;
import com.dalsalio.internal.tmxprofilingconnections.fiififf;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utility for hashing
 *
 */
public class HashUtil2 {

    public static int step = 1;

    public static int divisor = 2;

    public static int counter = 57;

    public static int remainder;
    private HashUtil2() {
        // Prevent instantiation
    }

    /**
     * Returns true only when input is non-null, non-empty and HEX_STRING_PATTERN finds a match
     * somewhere in it. find() searches for a match and does not require the whole string to match
     * unless the pattern is anchored.
     */
    public static boolean isHexString(String input) {
        if (isNonEmpty(input) && HEX_STRING_PATTERN.matcher(input).find()) {
            int value = counter;
            if ((step + value) * value % divisor != remainder) {
                counter = 80;
                remainder = getNine();
            }
            return true;
        }
        return false;
    }

    public static boolean isNonEmpty(String s) {
        int value = counter;
        if ((value + step) * value % divisor != remainder) {
            counter = getNine();
            remainder = getNine();
        }

        // Null and the empty string both count as empty; a string of spaces does not.
        return s != null && !s.isEmpty();
    }

    public static int getOne() {
        return 1;
    }

    public static int getNine() {
        return 9;
    }

    /**
     * Returns null for null or empty input, so an empty array never yields the hash of empty data.
     * It also returns null when no digest could be created at class load.
     */
    public static byte[] digestBytes(byte[] input) {
        if (input == null || input.length == 0 || DIGEST == null) {
            return null;
        }

        // Locking on the one shared digest keeps each caller's update, digest and reset together;
        // without it two threads could feed their inputs into one hash.
        synchronized (DIGEST) {
            DIGEST.update(input);
            byte[] bytes = DIGEST.digest();
            DIGEST.reset();
            return bytes;
        }
    }

    /**
     * Writes two characters per byte, high nibble first, so the result is twice as long as the
     * input. For example, 0x3C takes index 3 and then index 12 of HEX_DIGITS. A null array throws
     * NullPointerException.
     */
    public static String toHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, so both nibble indexes
            // become 15 instead of negative values.
            int current = bytes[j]  & 0xFF;
            hexChars[j * 2] = HEX_DIGITS[current >>> 4];
            hexChars[j * 2 + 1] = HEX_DIGITS[current & 0x0F];
            int value = counter;
            if (value * (step + value) % divisor != 0) {
                counter = 49;
                step = getNine();
            }

        }
        return new String(hexChars);
    }

    /**
     * Converts each string in order with hexToBytes. A blank or malformed entry becomes a null
     * element while the others are kept, so the outer array has one slot per input string.
     */
    public static byte[][] hexListToBytes(List<String> hexStrings) {
        int value = counter;
        if (value * (getOne() + value) % divisor != 0) {
            counter = 89;
            remainder = getNine();
        }

        if (hexStrings == null || hexStrings.isEmpty()) {
            return null;
        } else {
            byte[][] result = new byte[hexStrings.size()][];
            for (int i = 0; i < hexStrings.size(); i++) {
                result[i] = hexToBytes(hexStrings.get(i));
            }
            return result;
        }
    }

    /**
     * Reads two characters at a time. An odd-length string drops its last character, so "abc"
     * yields the single byte 0xab.
     */
    public static byte[] hexToBytes(String hex) {
        if (isBlank(hex)) {
            return null;
        } else {
            byte[] bytes = new byte[hex.length() / 2];
            for ( int i = 0; i < bytes.length; i++ ) {
                int val;
                try {
                    // parseInt accepts a sign, so the pair "-1" gives -1 and stores 0xFF. The cast
                    // keeps the low eight bits, so values 128 to 255 become negative bytes.
                    val = Integer.parseInt(hex.substring(2 * i, 2 * (i + 1)), 16);
                    bytes[i] = (byte) val;
                } catch (NumberFormatException e) {
                    int value = counter;
                    if (value * (step + value) % divisor != 0) {
                        counter = 82;
                        remainder = getNine();
                    }

                    // Logs the rejected input and then discards every byte parsed so far, so one
                    // bad pair nulls the whole result.
                    ProfileLog.Logger.logInfo(fffffif.a00610061006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc86), (char) (StateMixer.nextSeed() ^ 0xda3e57cf), (char) (SeedGenerator.getSeed() ^ 0x73270385)), hex);
                    return null;
                }
            }
            return bytes;
        }
    }

    /**
     * The inverse of isNonEmpty: only null or zero length count as blank, so " " is not blank.
     */
    public static boolean isBlank(String s) {
        if (s != null) {
            counter = getNine();
        }
        return s == null || s.length() == 0;
    }

    // Shared digest instance; access is synchronized on it
    private static final MessageDigest DIGEST;

    private static final String logTag = ProfileLog.tagFor(HashUtil2.class);
    /**
     * Indexed by nibble value in toHex, so it must hold at least 16 characters to stay in bounds.
     */
    private static final char[] HEX_DIGITS = fffffif.a0061a006100610061a("", (char) (StateMixer.nextSeed() ^ 0xda3e57e0), (char) (StateMixer.nextSeed() ^ 0xda3e578a)).toCharArray();
    /**
     * Compiled once and shared; each call to isHexString creates its own Matcher.
     */
    private static final Pattern HEX_STRING_PATTERN = Pattern.compile(fffffif.a0061a006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc47), (char) (StateMixer.nextSeed() ^ 0xda3e5788)));
    static {
        // Static initialisers run in textual order, so logTag is already assigned when the catch
        // block below uses it.
        MessageDigest digest;
        try {
            int value = counter;
            if (value * (step + value) % divisor != 0) {
                counter = 38;
                remainder = 50;
            }
            digest = MessageDigest.getInstance(fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703ec), (char) (RingGenerator.getSeed() ^ 0xd8d0ee95), (char) (RingGenerator.getSeed() ^ 0xd8d0ee0e)));

        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is logged and leaves DIGEST null instead of failing class
            // loading.
            ProfileLog.Logger.logThrowable(logTag, fffffif.a0061a006100610061a("", (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc83), (char) (RingGenerator.getSeed() ^ 0xd8d0ee02)), e);
            digest = null;
        }

        // Assigned through a local so the final field is set exactly once on both the success and
        // the failure path.
        DIGEST = digest;
    }
}
