/*
 * Contract for a key-backed store. createKeys and deleteKeys manage the key material, hasKeys
 * reports whether it exists, and encrypt and decrypt convert between plain bytes and ciphertext.
 */
package app.keys;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

interface CryptoStore {

    void deleteKeys() throws IOException,
            InvalidAlgorithmParameterException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            CertificateException;

    void createKeys() throws IOException,
            InvalidAlgorithmParameterException,
            KeyStoreException,
            NoSuchAlgorithmException,
            NoSuchProviderException,
            CertificateException;

    byte[] encrypt(byte[] data) throws SdkException;

    /**
     * decrypt also declares NotInitializedException, which callers such as loadSecureId must
     * handle alongside SdkException.
     */
    byte[] decrypt(byte[] encryptedData) throws SdkException, NotInitializedException;

    boolean hasKeys();
}
