package app.keystore;

/**
 * What KeyManager.createProfileData gives back: the signed profile fields, or an error.
 */
public class ProfileResult {
    public String signature;
    public String nonce;
    public String creationTime;
    public String keyLabel;
    public String publicKey;
    public String status;
    public String error;
}
