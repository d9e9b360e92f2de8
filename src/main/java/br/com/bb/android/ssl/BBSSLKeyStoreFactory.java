package br.com.bb.android.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Classe de fábrica responsável por dar suporte à API para conexões de sockets seguros {@code SSL}/{@code TLS}.
 * <p>
 * O cliente autentica o servidor usando os certificados contidos em um arquivo do tipo KEYSTORE (.bks) da pasta {@code assets}. Os
 * certificados desse arquivo são usados para ratificar a chain de certificação do servidor (chain of trust) e o nome do host é
 * verificado de forma estrita.
 * </p>
 * <p>
 * Exemplo de uso:
 * 
 * <pre>
 * BBSSLKeyStoreFactory factory = BBSSLKeyStoreFactory.getInstance(getApplicationContext(), keyStoreFileAssetsPath,
 * 		keyStorePassword);
 * factory.handleHttps(httpConnection);
 * </pre>
 * 
 * </p>
 */
public class BBSSLKeyStoreFactory {

    /**
     * Keystore type expected for the asset file; a file in another format fails when loaded.
     */
    private static final String BKS = "BKS";
    private static final String TLS = "TLS";

    /**
     * One shared instance holds the only SSLContext; the first successful initialisation wins for
     * all later callers.
     */
    private static final BBSSLKeyStoreFactory SINGLETON = new BBSSLKeyStoreFactory();

    private javax.net.ssl.SSLContext mSslContext;

    private TrustManagerFactory mTrustManagerFactory;

    /**
     * Construtor de uso interno, default.
     */
    private BBSSLKeyStoreFactory() {
    }

    /**
     * Devolve a instância singleton desta fábrica.
     * 
     * @param context contexto pai da aplicação. Não pode ser <code>null</code>.
     * @param keyStoreFileAssetsPath nome do arquivo keyStore (.bks) com os certificados que devem ser utilizados para ratificar as
     *            conexões https. Não pode ser <code>null</code> nem vazio.
     * @param keyStorePassword senha do arquivo keyStore informado no parâmetro {@code keyStoreFileAssetsPath}. Não pode ser
     *            <code>null</code> nem vazia.
     * 
     * @return uma instância desta fábrica.
     * @throws IllegalArgumentException caso o contexto seja {@code null} ou o arquivo ou a senha sejam {@code null} ou vazios.
     */
    public static BBSSLKeyStoreFactory getInstance(final Context context, final String keyStoreFileAssetsPath, final String keyStorePassword) {

        if (context == null) {
            throw new IllegalArgumentException("\"context\" não poder ser null");
        }

        // trim() means a path of only spaces is rejected as empty.
        if (
        // valida keyStoreName
        (keyStoreFileAssetsPath == null) || (keyStoreFileAssetsPath.trim().equals(""))) {
            throw new IllegalArgumentException("'keyStoreFileAssetsPath\" não poder ser null ou vazia");
        }

        if (
        // valida keyStorePassword
        (keyStorePassword == null) || (keyStorePassword.trim().equals(""))) {
            throw new IllegalArgumentException("\"keyStorePassword\" não poder ser null ou vazia");
        }

        // Arguments are validated on every call, but after the first successful call the SSL
        // context is not rebuilt, so a different keystore path or password given later is ignored.
        if (SINGLETON.initSslContext(context, keyStoreFileAssetsPath, keyStorePassword)) {
            return SINGLETON;
        }

        return null;
    }

    /**
     * Inicializa o contexto {@link javax.net.ssl.SSLContext SSL} do objeto singleton local, caso ainda não tenha sido inicializado.
     * 
     * @param context contexto do app.
     * @param keyStoreFileAssetsPath nome do arquivo keyStore (.bks) com os certificados que devem ser utilizados para ratificar as
     *            conexões https.
     * @param keyStorePassword senha do arquivo keyStore informado no parâmetro {@code keyStoreFileAssetsPath}.
     * 
     * @return <code>true</code> quando o contexto SSL estiver inicializado.
     * @throws BBSSLKeyStoreFactoryException caso a inicialização falhe.
     * 
     * @see SSLContext
     */
    private boolean initSslContext(final Context context, final String keyStoreFileAssetsPath, final String keyStorePassword) {
        // Lazy initialisation with no lock: two threads arriving together may both build a
        // context, and the last assignment is kept.
        if (SINGLETON.mSslContext == null) {
            try {
                KeyStore keyStore = loadKeyStore(context, keyStoreFileAssetsPath, keyStorePassword);

                TrustManagerFactory tmf = initTrustManagerFactory(keyStore);

                // Trust managers come from the asset keystore and no key managers are given, so
                // the client trusts only the certificates in that file and presents no client
                // certificate.
                mSslContext = SSLContext.getInstance(TLS);
                mSslContext.init(null, tmf.getTrustManagers(), null);
                mTrustManagerFactory = tmf;
            } catch (KeyStoreException e) {
                // Reset to null so a later call retries from scratch instead of keeping a
                // half-built context.
                mSslContext = null;
                throw new BBSSLKeyStoreFactoryException(e);
            } catch (IOException e) {
                mSslContext = null;
                throw new BBSSLKeyStoreFactoryException(e);
            } catch (NoSuchAlgorithmException e) {
                mSslContext = null;
                throw new BBSSLKeyStoreFactoryException(e);
            } catch (KeyManagementException e) {
                mSslContext = null;
                throw new BBSSLKeyStoreFactoryException(e);
            }
        }
        // Reached only when a context exists; every failure path throws instead of returning
        // false.
        return true;
    }

    /**
     * Inicializa o objeto factory {@link TrustManagerFactory} que deve tratar e ratificar os certificados de segurança.
     * 
     * @param keyStore objeto KeyStore que deve ser utilizado para ratificar a chain of trust (os certificados que serão informados pelo
     *            servidor).
     * 
     * @return retornar uma instância de {@link TrustManagerFactory} pronta para ser usada.
     * 
     * @throws NoSuchAlgorithmException caso o algoritmo padrão não seja encontrado.
     * @throws KeyStoreException Caso ocorra algum problema com o KeyStore.
     */
    private TrustManagerFactory initTrustManagerFactory(final KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {

        // Uses the platform's default trust algorithm, initialised with the given keystore instead
        // of the system trust store.
        final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keyStore);

        return tmf;
    }

    /**
     * Método responsável por controlar a abertura/carga do KeyStore (arquivo com os certificados de segurança).
     * 
     * @param context contexto pai.
     * @param keyStoreFileAssetsPath nome (path - diretório relativo à pasta {@code assets}) do arquivo KeyStore(*.bks).
     * @param keyStorePassword senha do arquivo KeyStore.
     * 
     * @return retornar o objeto {@link KeyStore} carregado com os certificados do arquivo informado.
     * 
     * @throws KeyStoreException caso o tipo de KeyStore não esteja disponível.
     * @throws IOException caso algum um erro de IO ocorra (password do arquivo incorreta, por exemplo).
     * @throws BBSSLKeyStoreFactoryException caso algum outro problema ocorra.
     */
    private KeyStore loadKeyStore(final Context context, final String keyStoreFileAssetsPath, final String keyStorePassword)
            throws KeyStoreException, IOException {
        final KeyStore keyStore = KeyStore.getInstance(BKS);

        // Path is relative to the assets folder; a missing file throws IOException here before
        // anything is loaded.
        final InputStream keystoreInputStream = context.getAssets().open(keyStoreFileAssetsPath);

        try {
            // A wrong password typically surfaces as IOException from load and is passed on to the
            // caller, while algorithm or certificate errors are wrapped in the unchecked
            // exception.
            keyStore.load(keystoreInputStream, keyStorePassword.toCharArray());
        } catch (NoSuchAlgorithmException e) {
            throw new BBSSLKeyStoreFactoryException(e);
        } catch (CertificateException e) {
            throw new BBSSLKeyStoreFactoryException(e);
        } finally {
            // garante o fechamento do stream de entrada de dados relativo ao keyStore.
            keystoreInputStream.close();
        }

        return keyStore;
    }

    /**
     * Fábrica dos gerenciadores de confiança criados a partir do keyStore.
     */
    public TrustManagerFactory getTrustManagerFactory() {
        return mTrustManagerFactory;
    }

    /**
     * Socket factory do contexto SSL inicializado com o keyStore.
     */
    public javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
        return mSslContext.getSocketFactory();
    }

    /**
     * Configura o socket factory SSL e a verificação estrita de host em uma conexão https.
     * 
     * @param httpURLConnection conexão a configurar; conexões que não sejam https são ignoradas.
     */
    public void handleHttps(final HttpURLConnection httpURLConnection) {

        // Non-HTTPS connections are left untouched.
        if (httpURLConnection instanceof HttpsURLConnection) {
            final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) httpURLConnection;
            // Locking mSslContext requires it to be non-null, so this must only be called on an
            // instance returned by getInstance.
            synchronized (mSslContext) {
                httpsURLConnection.setSSLSocketFactory(mSslContext.getSocketFactory());
            }
            // Strict verification matches the certificate name against the host exactly.
            httpsURLConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }
    }
}
