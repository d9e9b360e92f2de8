package br.com.bb.android.reactnative.nativemodules;

import android.security.KeyPairGeneratorSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the device's "AndroidKeyStore" (a system service no JVM here has): RSA key pairs made
 * by the JDK for a KeyPairGeneratorSpec alias, kept in memory. Only what the secure store calls.
 */
final class AndroidKeyStoreStandIn extends Provider {

    private static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "stand-in of the device key store");
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyPairGenerator", "RSA", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    /** The certificate of a pair: only its public key is read. */
    private static final class PairCertificate extends Certificate {
        private final PublicKey key;

        PairCertificate(PublicKey key) {
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey publicKey) {
        }

        @Override
        public void verify(PublicKey publicKey, String sigProvider) {
        }

        @Override
        public String toString() {
            return "stand-in certificate";
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;
        private int keySize = 2048;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            keySize = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
            alias = spec.getKeystoreAlias();
            keySize = spec.getKeySize();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                generator.initialize(keySize);
                KeyPair pair = generator.generateKeyPair();
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{new PairCertificate(pair.getPublic())}));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            return ENTRIES.get(alias);
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getPrivateKey() : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getCertificateChain() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return ENTRIES.containsKey(alias) ? ENTRIES.get(alias).getCertificate() : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
