/*
 * Loads the app's key store from a fixed file in the app's private files directory. loadKeyStore
 * reads the file if it is present and builds a KeyStore of the platform default type from its
 * bytes. When the file is missing or empty, it returns an empty store instead. The instance is a
 * lazily created, unsynchronised singleton that keeps the first Application it is given.
 */
package app.keys;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KeyStoreManager {
  private static KeyStoreManager instance;
  private final Application app;

  private KeyStoreManager(Application application) {
    this.app = application;
  }

  public static KeyStoreManager getInstance(Application application) {
    if (instance == null) {
      instance = new KeyStoreManager(application);
    }
    return instance;
  }

  private File getKeyStoreFile() {
    String fileName = getKeyStoreFileName();
    return new File(app.getFilesDir(), fileName);
  }

  private String getKeyStoreFileName() {
    final String fileName = "gcs-mov-keystore.bks";
    return fileName;
  }

  private KeyStore createKeyStore(byte[] binary)
    throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
    if (binary != null) {
      // Existing bytes are loaded with a fixed password, so a store written with another password,
      // or a corrupt file, makes load throw.
      store.load(new ByteArrayInputStream(binary), "KEYSTORE_PASSWORD".toCharArray());
    } else {
      // Loading with a null stream initialises an empty store instead of failing.
      store.load(null);
    }
    return store;
  }

  private static byte[] readFile(File file) {
    // The buffer is sized from the file length, and a read error is only printed, so the caller
    // then gets a zero-filled array of that size.
    byte[] bytes = new byte[(int) file.length()];
    try {
      FileInputStream in = new FileInputStream(file);
      in.read(bytes);
      in.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bytes;
  }

  public KeyStore loadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    File keyStoreFile = getKeyStoreFile();
    byte[] binary = new byte[0];
    if(keyStoreFile.exists()) {
      binary = readFile(keyStoreFile);
    }
    // A zero-length array, from a missing or empty file, maps to null so createKeyStore builds an
    // empty store.
    return createKeyStore(binary.length > 0 ? binary : null);
  }
}
