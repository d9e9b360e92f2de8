package br.com.bb.android.connector.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import localserver.LocalServer;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The OkHttp path: a placeholder host is rewritten to its server; the login's tokens are kept and
 * renewed at the refresh address when they expire.
 */
@RunWith(RobolectricTestRunner.class)
public class BBNetworkOAuthManagerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        BBNetworkOAuthManager.getInstance().clearTokens();
        server.close();
    }

    @Test
    public void loginTokensAreRefreshedWhenTheyExpire() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BBNetworkOAuthManager.getInstance(context);
        // the device is on Wi-Fi
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // the login answer, with tokens that expire after 100 ms
        server.route("POST", ".*/servico/ServicoLogin/login", req -> LocalServer.Response.json(
                "{\"login\":{\"token\":{\"accessToken\":\"acesso-0\",\"refreshToken\":\"atualizacao-0\",\"expiresIn\":100}}}"));

        Request login = new Request.Builder().url("https://{centralizador}/servico/ServicoLogin/login")
                .post(new FormBody.Builder().add("senha", "12345678").build()).build();
        try (Response response = RetrofitConfigureService.getInstance().getClient().newCall(login).execute()) {
            assertEquals(200, response.code());
        }
        assertEquals("acesso-0", BBNetworkOAuthManager.getInstance().getAccessToken());

        long end = System.currentTimeMillis() + 10000;
        while (!"acesso-1".equals(BBNetworkOAuthManager.getInstance().getAccessToken())
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("acesso-1", BBNetworkOAuthManager.getInstance().getAccessToken());
        LocalServer.Request refresh = server.requests().get(server.requests().size() - 1);
        assertTrue(refresh.path.endsWith("cfe-acesso/api/v1/token/MOV/refresh"));
        assertTrue(refresh.body.contains("\"refreshToken\":\"atualizacao-0\""));
    }

    @Test
    public void postWithoutParametersIsSent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BBNetworkOAuthManager.getInstance(context);
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // a service called with no parameters: its form body is empty
        server.route("POST", ".*/servico/ServicoSessao/encerrar", req -> LocalServer.Response.json("{}"));

        Request post = new Request.Builder().url("https://{centralizador}/servico/ServicoSessao/encerrar")
                .post(new FormBody.Builder().build()).build();
        try (Response response = RetrofitConfigureService.getInstance().getClient().newCall(post).execute()) {
            assertEquals(200, response.code());
        }
    }
}
