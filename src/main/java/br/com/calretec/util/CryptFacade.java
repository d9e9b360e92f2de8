/*
 * Thin layer over MidCrypt for key-named encryption, decryption, signature checks and byte
 * combining. On top of MidCrypt it adds only Base64 text output and a boolean signature result.
 * Key names pass straight through unchanged.
 */
package br.com.calretec.util;

import br.com.calretec.heartbeat.crypto.MidCrypt;

public class CryptFacade {
    private MidCrypt midCrypt;
    private Base64Helper base64;

    public CryptFacade(MidCrypt midCrypt, Base64Helper base64) {
        this.midCrypt = midCrypt;
        this.base64 = base64;
    }

    public byte[] decryptBytes(byte[] bytes, String keyName) {
        return this.midCrypt.decryptBytes(bytes, keyName);
    }

    public Boolean verifySignature(byte[] publicKey, String checksum, byte[] toSign) {
        // A checkSignature result of 0 counts as a valid signature; any other value becomes false.
        return this.midCrypt.checkSignature(publicKey, checksum, toSign) == 0;
    }

    public byte[] encryptBytes(byte[] bytes, String keyName) {
        return this.midCrypt.encryptBytes(bytes, keyName);
    }

    public String encryptString(String text, String keyName) {
        return midCrypt.encryptText(text, keyName);
    }
    public String encryptToBase64(byte[] bytes, String keyName) {
        // The ciphertext goes through Base64Helper's single-argument encode, so the text is
        // URL-safe and unwrapped.
        return this.base64.encode(midCrypt.encryptBytes(bytes, keyName));
    }
    public byte[] applyCipher(byte[] bytes, byte[] cipherKey) {
        return this.midCrypt.combineBytes(bytes, cipherKey);
    }

}
