/*
 * Stores string values encrypted with an RSA key pair held in the Android keystore, one alias per
 * key name. The ciphertext goes in a file whose path comes from the name and serial. The key pair
 * is generated on first use with a one-year validity. Writes encrypt with the certificate's public
 * key, and reads decrypt with the private key and cache the plaintext in the shared cache.
 * getInstance stores the passed context in a static field, which later key generation and path
 * lookups use.
 */
package secure.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.security.auth.x500.X500Principal;

public class RsaKeyStore extends BaseKeyStore {
    /**
     * Replaced on every getInstance call, so the latest caller's context is the one used.
     */
    private static Context appContext;

    /**
     * The holder class is initialised on first access, so the JVM creates the single instance
     * lazily and exactly once.
     */
    private static final class RsaKeyStoreHolder {
        private static final RsaKeyStore instance = new RsaKeyStore();
    }

    private RsaKeyStore() {
    }

    public static RsaKeyStore getInstance( Context context ) {
        appContext = context;
        return RsaKeyStoreHolder.instance;
    }

    private KeyStore.PrivateKeyEntry getPrivateKeyEntry( String chave, BigInteger serieKeystore)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {

        final KeyStore keyStore = loadOrCreateKeyStore( chave, serieKeystore );
        return (KeyStore.PrivateKeyEntry) keyStore.getEntry( chave, null );
    }

    @SuppressLint("TrulyRandom")
    private KeyStore loadOrCreateKeyStore( String chave, BigInteger serial ) {
        try {
            KeyStore keyStore = KeyStore.getInstance( "AndroidKeyStore" );
            // Loading with null initialises the AndroidKeyStore, which needs no stream or
            // password.
            keyStore.load( null );

            // Only a missing alias triggers generation, so an existing key keeps its original
            // serial and dates even when a different serial is passed.
            if ( !keyStore.containsAlias( chave )) {

                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // The certificate is valid from now until one year later.
                end.add( Calendar.YEAR, 1 );

                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder( appContext.getApplicationContext() )
                        .setAlias( chave )
                        .setKeyType( "RSA" )
                        .setKeySize( 2048 )
                        .setSubject( new X500Principal( "CN=CardVault" ) )
                        .setSerialNumber( serial )
                        .setStartDate( start.getTime() )
                        .setEndDate( end.getTime() )
                        .build();

                // Generating through the AndroidKeyStore provider stores the new pair in the
                // keystore under the alias.
                KeyPairGenerator generator = KeyPairGenerator.getInstance( "RSA", "AndroidKeyStore" );
                generator.initialize( spec );
                generator.generateKeyPair();
            }
            return keyStore;

        } catch ( Exception ignored ) {
        }

        // Any failure, including spec or provider errors, yields null.
        return null;
    }

    private String readEncrypted( String chave, BigInteger serieAsBigInteger ) {
        String ret = null;

        CacheKey key = new CacheKey( chave, serieAsBigInteger );
        // Only a cache miss touches the keystore and the file; a failed read caches null, so later
        // reads return null until refreshCache or deleteKey clears the entry.
        if ( !getCache().containsKey( key ) ) {

            try {
                KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry( chave, serieAsBigInteger );

                Cipher output = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
                output.init( Cipher.DECRYPT_MODE, privateKeyEntry.getPrivateKey() );

                CipherInputStream cipherInputStream = new CipherInputStream( new FileInputStream( getKeyFilePath( chave, serieAsBigInteger, appContext) ), output);

                // A 2048-bit RSA block with PKCS1 padding holds at most 245 bytes of plaintext,
                // well under 1000, and writeEncrypted rejects anything larger.
                byte[] valuesBytes = new byte[1000];
                int index = 0, nextByte;

                while ((nextByte = cipherInputStream.read()) != -1) {
                    valuesBytes[index] = (byte) nextByte;
                    index++;
                }
                // index counts the bytes read, so only those bytes are decoded.
                ret = new String(valuesBytes, 0, index, "UTF-8");

                closeInputStream(cipherInputStream);
            } catch (Exception ignored) {
            }

            getCache().put( key, ret );
        }

        return getCache().get( key );
    }

    private boolean deleteKey( String chave, BigInteger serieAsBigInteger ){
        CacheKey key = new CacheKey( chave, serieAsBigInteger );
        // The cache entry is removed first so a later read cannot return the deleted value; the
        // ciphertext file is left in place.
        getCache().remove( key );

        try {
            // loadOrCreateKeyStore creates a missing alias, so deleting a key that never existed
            // generates one and then deletes it; a null keystore lands in the catch and returns
            // false.
            KeyStore keyStore = loadOrCreateKeyStore( chave, serieAsBigInteger );
            keyStore.deleteEntry( chave );

            return true;
        } catch ( Exception e ) {
            return false;
        }
    }

    private boolean writeEncrypted( String chave, String valor, BigInteger serieAsBigInteger)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {

        KeyStore.PrivateKeyEntry privateKeyEntry = getPrivateKeyEntry( chave, serieAsBigInteger );

        Cipher input = Cipher.getInstance( "RSA/ECB/PKCS1Padding" );
        // Encryption uses the certificate's public key; the private-key entry is fetched only as
        // the way to reach that certificate.
        input.init( Cipher.ENCRYPT_MODE, privateKeyEntry.getCertificate().getPublicKey() );

        // A value that does not fit in one block is rejected before the file is truncated.
        byte[] valorBytes = valor.getBytes( "UTF-8" );
        try {
            // doFinal resets the cipher to its initialised state, so the same cipher can then be
            // handed to the CipherOutputStream.
            input.doFinal( valorBytes );
        } catch ( GeneralSecurityException e ) {
            return false;
        }

        String pathToKeyFile = getKeyFilePath( chave, serieAsBigInteger, appContext );
        File file = new File( pathToKeyFile );

        if (!file.exists()) {
            file.createNewFile();
        }
        // FileOutputStream truncates the file, and the whole value becomes a single RSA block.
        CipherOutputStream cipherOutputStream = new CipherOutputStream( new FileOutputStream( pathToKeyFile ), input );
        cipherOutputStream.write( valorBytes );
        cipherOutputStream.flush();

        // Closing the CipherOutputStream calls doFinal, which is what writes the encrypted block;
        // flush alone produces no RSA output.
        closeOutputStream( cipherOutputStream );
        // Reads the value back through readValue, so the cache holds what actually decrypts from
        // disk rather than valor itself.
        refreshCache( chave, serieAsBigInteger );

        return true;
    }

    /**
     * Keystore lookup failures propagate to the caller, while a value too large for one block
     * returns false.
     */
    @Override
    public boolean saveValue(String chave, String valor, BigInteger mSerial)
            throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {
        return writeEncrypted(chave, valor, mSerial);
    }

    @Override
    public String readValue(String chave, BigInteger mSerial) {
        return readEncrypted(chave, mSerial);
    }

    @Override
    public boolean deleteValue(String chave, BigInteger mSerial) {
        return deleteKey( chave, mSerial );
    }
}
