/*
 * Manages an RSA key pair kept in the Android key store and uses it to wrap and unwrap small
 * secrets. createKeys and deleteKeys both generate a 2048-bit encrypt/decrypt pair with PKCS#1
 * padding, and only createKeys attaches an attestation challenge built from the alias. hasKeys
 * reports whether the store's entry is a private key. encrypt wraps bytes with the public key from
 * the alias's certificate, and decrypt unwraps them with the private key; both use
 * "RSA/ECB/PKCS1Padding". One instance is shared through getInstance3, and the constructor sets
 * the static analytics logger.
 */
package app.keys;

import android.app.Application;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class AndroidKeyStoreManager implements CryptoStore {

  private static final String TAG = AndroidKeyStoreManager.class.toString();

  /**
   * Used to read the alias resource and to load the key store through SdkUtils.
   */
  private Application application;

  /**
   * Shared instance handed out by getInstance3; volatile so other threads see it once assigned.
   */
  private static volatile AndroidKeyStoreManager instance = null;

  /**
   * Static and reassigned by each construction; only hasKeys reports through it.
   */
  private static AnalyticsTracker logger;

  /**
   * Throws once an instance exists, so getInstance3 is the only intended way to obtain one.
   */
  private AndroidKeyStoreManager(Application application) {
    if (instance != null) {
      throw new RuntimeException(
          "Use getInstance() method to get the single instance of this class.");
    }
    logger = AnalyticsTracker.getInstance(application);
    this.application = application;
  }

  /**
   * Derives the attestation challenge from the certificate alias, e.g. alias "cert" gives
   * "cert-challenge".
   */
  private String getChallengeName() {

    String challengeAlias = this.application.getResources().getString(ResourceIds.certAliasResId);

    return challengeAlias + "-challenge";
  }

  /**
   * Builds the instance under the class lock when none exists yet; later calls ignore their
   * argument and return the existing one.
   */
  static AndroidKeyStoreManager getInstance3(Application application) {
    if (instance == null) {
      synchronized (AndroidKeyStoreManager.class) {
        instance = new AndroidKeyStoreManager(application);
      }
    }
    return instance;
  }

  /**
   * Requires API N because setAttestationChallenge is only available from API 24.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.N)
  public void createKeys() throws IOException,
      InvalidAlgorithmParameterException,
      KeyStoreException,
      NoSuchAlgorithmException,
      NoSuchProviderException,
      CertificateException {

    Log.d(TAG, "Criando par de chaves com implementação para maiores a Android N.");

    final String certAlias = this.application.getResources().getString(ResourceIds.certAliasResId);

    final String challenge = getChallengeName();

    // The certificate is valid from now until a fixed calendar date set on the next line.
    Calendar start = Calendar.getInstance();
    Calendar end = new GregorianCalendar(2025, Calendar.APRIL, 24);

    // The provider name comes from SdkUtils.getKeyStoreType, so the pair is created inside that
    // key store rather than in memory.
    KeyPairGenerator kpg = KeyPairGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_RSA, SdkUtils.getKeyStoreType(this.application));
    // Exponent F4 is 65537. PKCS#1 padding must be allowed here, because keys in the Android key
    // store refuse any padding they were not created with, and encrypt and decrypt use
    // RSA/ECB/PKCS1Padding.
    kpg.initialize(new android.security.keystore.KeyGenParameterSpec.Builder(
        certAlias,
        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
        .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
        .setCertificateNotBefore(start.getTime())
        .setCertificateNotAfter(end.getTime())
        .setAttestationChallenge(challenge.getBytes())
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
        .build());

    // The returned pair is discarded: the provider stores it under certAlias, and later methods
    // read it back by alias.
    kpg.generateKeyPair();

    KeyStore keyStore = SdkUtils.getKeyStore(this.application);

    keyStore.load(null);
  }

  /**
   * Generates the same pair as createKeys but with no attestation challenge, so it needs only API
   * M. KeyServiceImpl.createKeyPairs calls it when createKeys throws.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.M)
  public void deleteKeys()
      throws IOException,
      InvalidAlgorithmParameterException,
      KeyStoreException,
      NoSuchAlgorithmException,
      NoSuchProviderException,
      CertificateException {

    Log.d(TAG, "Criando par de chaves com implementação para Android M.");

    final String certAlias = this.application.getResources().getString(ResourceIds.certAliasResId);

    Calendar start = Calendar.getInstance();
    Calendar end = new GregorianCalendar(2025, Calendar.APRIL, 24);

    KeyPairGenerator kpg = KeyPairGenerator
        .getInstance(KeyProperties.KEY_ALGORITHM_RSA, SdkUtils.getKeyStoreType(this.application));
    {
      kpg.initialize(new KeyGenParameterSpec.Builder(
          certAlias,
          KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
          .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
          .setCertificateNotBefore(start.getTime())
          .setCertificateNotAfter(end.getTime())
          .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
          .build());
    }
    kpg.generateKeyPair();

    KeyStore keyStore = SdkUtils.getKeyStore(this.application);

    keyStore.load(null);
  }

  /**
   * Loads the key store, fetches the entry, and decrypts with its private key. Each failing step
   * is wrapped in SdkException, except a missing or non-private entry, which raises
   * NotInitializedException.
   */
  @Override
  public byte[] decrypt(byte[] encrypted) throws SdkException, NotInitializedException {

    KeyStore keyStore;

    try {
      keyStore = SdkUtils.loadKeyStore(application);
    } catch (KeyStoreException
        | CertificateException
        | NoSuchAlgorithmException
        | IOException e) {
      throw new SdkException(" Problema ao recuperar o Android KeyStore", e);
    }

    Entry entry;
    PrivateKey privateKey;
    try {
      // A NullPointerException from the lookup is also turned into SdkException, so it cannot
      // escape as an unchecked error.
      entry = SdkUtils.getKeyEntry(application, keyStore);
    } catch (KeyStoreException
        | NoSuchAlgorithmException
        | UnrecoverableEntryException
        | NullPointerException e) {
      throw new SdkException(" Problema ao recuperar a chave do KeyStore", e);
    }

    // Also true when entry is null, because instanceof is false for null; the caller then knows
    // the keys were never created.
    if (!(entry instanceof PrivateKeyEntry)) {
      throw new NotInitializedException(" Problema ao recuperar a chave do KeyStore");
    }

    privateKey = ((PrivateKeyEntry) entry).getPrivateKey();

    Cipher cipher;
    try {
      // Must match the transformation in encrypt, or the padding check in doFinal fails.
      cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      throw new SdkException(" Problema ao instanciar o Cipher ", e);
    }

    try {
      cipher.init(Cipher.DECRYPT_MODE, privateKey);
    } catch (InvalidKeyException e) {
      throw new SdkException(" Problema ao inicializar o Cipher ", e);
    }

    try {
      // The input must be exactly one RSA block, 256 bytes for a 2048-bit key; otherwise it raises
      // an exception that becomes SdkException.
      return cipher.doFinal(encrypted);
    } catch (BadPaddingException | IllegalBlockSizeException e) {
      throw new SdkException(" Problema ao  desencriptar ", e);
    }

  }

  /**
   * Never throws: every failure is tracked, logged and turned into false, so callers can use it as
   * a plain check.
   */
  @Override
  public boolean hasKeys() {

    Entry privateKeyEntry = null;

    KeyStore keyStore = null;
    try {
      keyStore = SdkUtils.loadKeyStore(application);
    } catch (KeyStoreException
        | CertificateException
        | NoSuchAlgorithmException
        | IOException e) {
      logger
          .trackWithCause("SDK_ANDROID", "hasKeyPair", "SDK_ANDROID_KEYSTORE_ERROR", e.getMessage());
      Log.e(TAG, " Problema ao carregar Keystore", e);
      e.printStackTrace();
    }

    // Stays null only when loadKeyStore threw above.
    if (keyStore == null) {
      return false;
    }

    try {
      privateKeyEntry = SdkUtils.getKeyEntry(application, keyStore);
    } catch (Exception e) {
      logger.trackWithCause("SDK_ANDROID", "hasKeyPair", "SDK_ANDROID_ENTRY_ERROR", e.getMessage());
      Log.e(TAG, " Não foi possível recuperar entrada com para o alias", e);
      e.printStackTrace();
    }

    if (privateKeyEntry == null) {
      return false;
    }

    if (!(privateKeyEntry instanceof PrivateKeyEntry)) {
      logger.trackWithCause(
          "SDK_ANDROID", "hasKeyPair", "SDK_ANDROID_ENTRY_KEYSTORE_ERROR",
          "Entrada do Keystore não é pkey");
      Log.e(TAG, " A entrada no Keystore não pertence a uma chave privada");
      return false;
    }

    return true;
  }

  /**
   * Returns null instead of throwing when the key or certificate is absent. Key-store and cipher
   * failures are wrapped in SdkException.
   */
  @Override
  public byte[] encrypt(byte[] secret) throws SdkException {

    KeyStore keyStore;
    Certificate certificate;
    Cipher cipher;

    try {
      keyStore = SdkUtils.loadKeyStore(this.application);
      String certAlias = SdkUtils.getCertAlias(this.application);

      // From API P (per SdkUtils.getSdkVersion) the private key must also be present, so a
      // certificate left without its key does not lead to encryption that cannot be undone.
      if (SdkUtils.getSdkVersion() >= Build.VERSION_CODES.P) {
        Key privkKey = keyStore.getKey(certAlias, null);

        if (privkKey == null) {
          return null;
        }
      }

      certificate = keyStore.getCertificate(certAlias);
    } catch (KeyStoreException
        | CertificateException
        | NoSuchAlgorithmException
        | IOException
        | UnrecoverableKeyException e) {
      throw new SdkException(" Problema ao recuperar o Android KeyStore", e);
    }

    try {
      cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
      throw new SdkException(" Problema ao instanciar o Cipher ", e);
    }

    // Checked only after the Cipher is created, so a missing certificate still returns null rather
    // than throwing.
    if (certificate == null) {
      return null;
    }
    try {
      cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
    } catch (InvalidKeyException e) {
      throw new SdkException(" Problema ao inicializar o Cipher ", e);
    }

    try {
      // PKCS#1 v1.5 padding allows at most the modulus size minus 11 bytes, 245 bytes for a
      // 2048-bit key; longer input ends in IllegalBlockSizeException and then SdkException.
      return cipher.doFinal(secret);
    } catch (BadPaddingException | IllegalBlockSizeException e) {
      throw new SdkException(" Problema ao  encryptar ", e);
    }
  }

}
