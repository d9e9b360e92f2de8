package br.com.bb.android.ssl;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Fábrica que provê funcionalidades para criação de conexões HTTP e/ou HTTPS. As conexões HTTPS validam o servidor com os
 * certificados de um arquivo keyStore.
 * 
 * @see BBSSLKeyStoreFactory
 */
public class BBHttpURLConnectionFactory {

    /**
     * Stateless, so one shared instance is created eagerly at class load.
     */
    private static final BBHttpURLConnectionFactory SINGLETON = new BBHttpURLConnectionFactory();

    /**
     * Construtor de uso interno, default.
     */
    private BBHttpURLConnectionFactory() {
    }

    /**
     * Devolve a instância singleton desta fábrica.
     * 
     * @return uma instância desta fábrica.
     */
    public static BBHttpURLConnectionFactory getInstance() {
        return SINGLETON;
    }

    /**
     * Cria um objeto URLConnection (HttpURLConnection ou HttpsURLConnection) a partir de uma URL.
     * 
     * @param url objeto {@link URL} que deve representar uma URL válida com protocolo (http ou https). Não pode ser <code>null</code>.
     * @param context contexto pai da aplicação. Usado apenas em conexões https e, nesse caso, não pode ser <code>null</code>.
     * @param keyStoreFileAssetsPath nome do arquivo keyStore (.bks) com os certificados que devem ser utilizados para ratificar as
     *            conexões https. Em conexões https não pode ser <code>null</code> nem vazio.
     * @param keyStorePassword senha do arquivo keyStore informado no parâmetro {@code keyStoreFileAssetsPath}.
     * @return um objeto URLConnection de acordo com o formato da URL, isto é, se a URL tem o prefixo {@code https} então um objeto
     *         {@link HttpsURLConnection} será devolvido.
     * @throws IOException caso ocorra uma exceção de I/O.
     * @throws BBSSLKeyStoreFactoryException caso algum outro problema ocorra.
     * @throws IllegalArgumentException caso a URL seja {@code null} ou algum parâmetro exigido por uma conexão https seja inválido.
     * 
     * @see URL#openConnection()
     */
    public HttpURLConnection newURLConnection(final URL url, final Context context, final String keyStoreFileAssetsPath,
            final String keyStorePassword) throws IOException {

        // Checked before openConnection, which would otherwise fail with a NullPointerException.
        if (url == null) {
            throw new IllegalArgumentException("\"url\" não pode ser null");
        }

        // Abre uma conexão de acordo com o formato da URL...
        final HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // A conexão TCP não é mantida "viva" após a requisição.
        httpURLConnection.setRequestProperty("connection", "close");

        // Only HTTPS connections need the context, keystore path and password; for plain HTTP they
        // are never read and may be null.
        if (httpURLConnection instanceof HttpsURLConnection) {
            // Validation of the keystore arguments and SSL setup happen here, so an invalid
            // argument surfaces as IllegalArgumentException and a load failure as
            // BBSSLKeyStoreFactoryException, both unchecked. getInstance returns null only if
            // initSslContext returns false, which it never does.
            BBSSLKeyStoreFactory.getInstance(context, keyStoreFileAssetsPath, keyStorePassword).handleHttps(
                    (HttpsURLConnection) httpURLConnection);
        }

        return httpURLConnection;
    }
}
