/*
 * Keeps one shared OkHttpClient, built lazily with 180-second timeouts, and cancels the calls
 * tagged with requestTag. resetSession cancels those calls and drops the client, so the next
 * getClient builds a fresh one.
 */
package app.core;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class ApiClient {
    private static OkHttpClient client;
    /**
     * Public and not final, so changing it changes which calls later cancellations match; a call
     * matches only when its request tag equals this string.
     */
    public static String requestTag = "APIRequest";

    // Método para cancelar as requisições OkHttp com a tag requestTag que estão na fila ou em execução
    public static void cancelRequests() {
        // getClient builds a client if none exists, so cancelling before any request creates an
        // idle client with nothing to cancel.
        OkHttpClient client = getClient();

        // Percorre todas as chamadas enfileiradas e cancela aquelas com a tag correspondente
        for (Call call : client.dispatcher().queuedCalls()) {
            // Objects.equals tolerates requests without a tag, and those are left running.
            if (Objects.equals(call.request().tag(), requestTag)) {
                call.cancel();
            }
        }

        // Percorre todas as chamadas em execução e cancela aquelas com a tag correspondente
        for (Call call : client.dispatcher().runningCalls()) {
            if (Objects.equals(call.request().tag(), requestTag)) {
                call.cancel();
            }
        }
    }

    // Cancela as requisições da sessão de captura e descarta o cliente; o próximo getClient cria outro
    public static synchronized void resetSession() {
        // The null check stops cancelRequests from building a client only for it to be discarded.
        if (client != null) {
            cancelRequests();
        }
        client = null;
    }

    // Método privado para criar o cliente OkHttp com configurações personalizadas
    private static OkHttpClient createClient() {
        // Cria um novo builder OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Configura o tempo limite para todas as operações de rede em 180 segundos
        builder
                .callTimeout(180, TimeUnit.SECONDS)
                .connectTimeout(180, TimeUnit.SECONDS)
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(180, TimeUnit.SECONDS);

        // Cria e retorna o cliente OkHttp configurado
        return builder.build();
    }

    // Método público estático para obter o cliente OkHttp, garantindo que ele seja criado apenas uma vez (padrão Singleton)
    public static synchronized OkHttpClient getClient() {
        // synchronized keeps two threads from each building a client on first use.
        if (client == null) client = createClient();
        return client;
    }
}
