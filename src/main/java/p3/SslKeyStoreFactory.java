package p3;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import br.com.bb.android.ssl.BBSSLKeyStoreFactoryException;

/**
 * Confiança TLS do cliente HTTP: as autoridades certificadoras de um keystore BKS dos assets do
 * aplicativo, aberto com a senha dada.
 */
public final class SslKeyStoreFactory {

    private static final String BKS = "BKS";
    private static final String TLS = "TLS";

    private final TrustManagerFactory trustManagerFactory;
    private final SSLContext sslContext;

    private SslKeyStoreFactory(TrustManagerFactory trustManagerFactory, SSLContext sslContext) {
        this.trustManagerFactory = trustManagerFactory;
        this.sslContext = sslContext;
    }

    /**
     * @param keyStoreAssetsPath keystore file in the app assets
     * @param keyStorePassword   its password
     * @throws BBSSLKeyStoreFactoryException when the keystore cannot be read or used
     */
    public static SslKeyStoreFactory create(Context context, String keyStoreAssetsPath, String keyStorePassword) {
        if (context == null) {
            throw new IllegalArgumentException("\"context\" não pode ser null");
        }
        if (keyStoreAssetsPath == null || keyStoreAssetsPath.trim().isEmpty()) {
            throw new IllegalArgumentException("\"keyStoreAssetsPath\" não pode ser null ou vazio");
        }
        if (keyStorePassword == null) {
            throw new IllegalArgumentException("\"keyStorePassword\" não pode ser null");
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(BKS);
            try (InputStream in = context.getAssets().open(keyStoreAssetsPath)) {
                keyStore.load(in, keyStorePassword.toCharArray());
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext ssl = SSLContext.getInstance(TLS);
            ssl.init(null, tmf.getTrustManagers(), null);
            return new SslKeyStoreFactory(tmf, ssl);
        } catch (IOException | GeneralSecurityException e) {
            throw new BBSSLKeyStoreFactoryException(e);
        }
    }

    public TrustManagerFactory getTrustManagerFactory() {
        return trustManagerFactory;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslContext.getSocketFactory();
    }
}
