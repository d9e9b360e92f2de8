/*
 * Implements the identifier crypto interface as thin wrappers over native routines in the "mcrypt"
 * library, which is loaded once when the class is initialized. Each wrapper calls one static
 * native. If linking fails, it prints a status code to standard error and returns a neutral value:
 * an empty string, false, a zero-length array or -1. Encryption for the two identifier modes
 * shares one native, and so does decryption, with a mode string choosing between them. A load
 * failure in the static block does not stop the class from initializing, so the failure shows up
 * on each call instead.
 */
package br.com.calretec.heartbeat.crypto;

public class MidCryptImpl
implements MidCrypt {

    static {
        try {
            // The library name maps to a platform file name, for example libmcrypt.so on Android.
            // The file decryption class loads the same library, and loading an already loaded
            // library again has no further effect.
            System.loadLibrary("mcrypt");
        } catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
    }

    /**
     * JNI binds each native by class name, method name and signature. Renaming this class, its
     * package or any of these methods leaves the library unlinked, and every wrapper then falls
     * back to its default.
     */
    private static native boolean function49();

    /**
     * Static synchronized natives lock on the class object, so calls from any instance or thread
     * run one at a time.
     */
    private static synchronized native boolean function48(String mid);

    /**
     * Shared by both encrypt wrappers, which pass "mid1" or "mid2" as the mode.
     */
    private static synchronized native String function18(String data, String mode);

    /**
     * Shared by both decrypt wrappers, which pass the same two mode strings.
     */
    private static synchronized native String function24(String data, String mode);

    private static synchronized native String function42(String data);

    private static synchronized native byte[] function44(String data, String password);

    private static synchronized native byte[] function45(byte[] data, String secret);

    private static synchronized native String function43(byte[] data);

    private static synchronized native byte[] function56(byte[] data1, byte[] data2);

    private static synchronized native int function55(byte[] signature, String hash, byte[] timestamp);

    private static synchronized native String function47(String hash);

    private static synchronized native byte[] function50(byte[] data, String password);

    private static synchronized native byte[] function53(byte[] data, String password);

    private static synchronized native String function52(String data, String base64);

    private static synchronized native String function51(String data, String base64);

    private static synchronized native String function14(String mid, String hardwareInfo, String random);

    @Override
    public String encryptMid2(String data) {
        String result = "";
        try {
            result = MidCryptImpl.function18(data, "mid2");
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public boolean isValidMid(String mid) {
        boolean result = false;
        try {
            result = MidCryptImpl.function48(mid);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public String decryptMid1(String data) {
        String result = "";
        try {
            result = MidCryptImpl.function24(data, "mid1");
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public String computeMid(String mid, String hardwareInfo, String random) {
        String result = "";
        try {
            result = MidCryptImpl.function14(mid, hardwareInfo, random);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public byte[] decryptBytes(byte[] data, String password) {
        try {
            // This returns straight from the try, so only the link-failure path reaches the
            // zero-length array below.
            return MidCryptImpl.function53(data, password);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return new byte[0];
    }

    @Override
    public String decryptMid2(String data) {
        String result = "";
        try {
            result = MidCryptImpl.function24(data, "mid2");
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public byte[] unwrapBytes(byte[] data, String secret) {
        byte[] result = new byte[0];
        try {
            result = MidCryptImpl.function45(data, secret);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public String hashBytes(byte[] data) {
        String result = "";
        try {
            result = MidCryptImpl.function43(data);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public boolean isSupported() {
        boolean result = false;
        try {
            // This native takes no argument and is the only one not declared synchronized, so it
            // can run while another native call holds the class lock.
            result = MidCryptImpl.function49();
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public byte[] encryptString(String data, String password) {
        byte[] result = new byte[0];
        try {
            result = MidCryptImpl.function44(data, password);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public byte[] encryptBytes(byte[] data, String password) {
        byte[] result = new byte[0];
        try {
            result = MidCryptImpl.function50(data, password);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public String digestString(String data) {
        String result = "";
        try {
            result = MidCryptImpl.function42(data);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public byte[] combineBytes(byte[] data1, byte[] data2) {
        byte[] result = new byte[0];
        try {
            result = MidCryptImpl.function56(data1, data2);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public String signString(String hash) {
        String result = "";
        try {
            result = MidCryptImpl.function47(hash);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public int checkSignature(byte[] signature, String hash, byte[] timestamp) {
        try {
            return MidCryptImpl.function55(signature, hash, timestamp);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
            // -1 is the only value this wrapper produces itself; every other result comes from the
            // native routine.
            return -1;
        }
    }

    @Override
    public String encryptText(String data, String base64) {
        try {
            return MidCryptImpl.function52(data, base64);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
            return "";
        }
    }

    @Override
    public String encryptMid1(String data) {
        String result = "";
        try {
            result = MidCryptImpl.function18(data, "mid1");
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
        }
        return result;
    }

    @Override
    public String decryptText(String data, String base64) {
        try {
            return MidCryptImpl.function51(data, base64);
        }
        catch (UnsatisfiedLinkError e) {
            System.err.println("OFDHB:031");
            return "";
        }
    }

    // Chama as rotinas nativas uma vez com valores fixos.
    public void function99() {
        // Every result is discarded, but some outputs feed the next call: decrypted identifiers
        // are re-encrypted in the same mode, and those encrypted forms are then digested.
        String mid1 = this.decryptMid1("11111111");
        String mid2 = this.decryptMid2("22222222");

        String encMid1 = this.encryptMid1(this.decryptMid1("11111111"));
        String encMid2 = this.encryptMid2(this.decryptMid2("22222222"));

        this.digestString(encMid1);
        this.digestString(encMid2);
        this.hashBytes("function99".getBytes());
        this.signString("function99function99function99function99function99function99function99function99function99function99");
        this.isSupported();
        this.isValidMid("function99");

        // The bytes from encryptString are passed back into unwrapBytes with the same second
        // argument.
        byte[] hashBytes = this.encryptString("function99", "11111111|22222222");
        byte[] signature = this.encryptBytes("function99function99function99function99".getBytes(), "function99");
        this.unwrapBytes(hashBytes, "11111111|22222222");
    }
}
