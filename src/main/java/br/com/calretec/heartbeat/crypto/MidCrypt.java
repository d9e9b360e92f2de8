/*
 * Declares the operations of the identifier crypto layer: encrypt and decrypt pairs for two
 * identifier modes and for text and bytes, digests, signing and signature checks, byte unwrapping
 * and combining, and deriving an identifier from three strings. The implementation in this package
 * backs each one with a native routine.
 */
package br.com.calretec.heartbeat.crypto;

public interface MidCrypt {
    public String encryptMid2(String data);

    public String decryptMid2(String data);

    public String encryptMid1(String data);

    public String decryptMid1(String data);

    public String digestString(String data);

    public boolean isSupported();

    public boolean isValidMid(String mid);

    public byte[] encryptString(String data, String password);

    public byte[] unwrapBytes(byte[] data, String secret);

    public String hashBytes(byte[] data);

    public byte[] combineBytes(byte[] data1, byte[] data2);

    public String signString(String hash);

    /**
     * The shown implementation returns -1 when its native routine cannot be linked.
     */
    public int checkSignature(byte[] signature, String hash, byte[] timestamp);

    public byte[] encryptBytes(byte[] data, String password);

    public byte[] decryptBytes(byte[] data, String password);

    public String encryptText(String data, String base64);

    public String decryptText(String data, String base64);

    public String computeMid(String mid, String hardwareInfo, String random);
}
