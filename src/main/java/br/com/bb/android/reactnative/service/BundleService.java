/*
 * Talks to servers for React Native bundles: downloadBundle fetches a bundle URL synchronously
 * through the shared OkHttp client and reports the body or an IOException, while
 * getBundlePackageFromServer asynchronously reads package.json from a local development server
 * through the Retrofit BundleRestService and reports a bundle name. Both rely on the
 * RetrofitConfigureService singleton for the client, the Retrofit instance and the server
 * configuration map.
 */
package br.com.bb.android.reactnative.service;

import android.content.Context;
import android.widget.Toast;

import app.http3.CorrelationHeaders;

import br.com.bb.android.connector.lib.RetrofitConfigureService;
import br.com.bb.android.connector.lib.configurations.DefaultServerConfig;
import br.com.bb.android.reactnative.interfaces.CompletionCallback;
import br.com.bb.android.reactnative.interfaces.CompletionCallbackWithResponseBody;
import br.com.bb.android.reactnative.model.BundlePackage;
import br.com.bb.android.reactnative.web.BundleRestService;

import com.facebook.react.modules.systeminfo.AndroidInfoHelpers;

import logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BundleService {

    private static final String TAG = BundleService.class.getName();

    /**
     * Builds a new Retrofit service proxy on each call; the method is synchronized on the class.
     */
    private static synchronized BundleRestService getServiceBundleRest() {
        return RetrofitConfigureService.getInstance().getRetrofit().create(BundleRestService.class);
    }

    /**
     * Faz download de um bundle.
     *
     * @param url url do bundle
     * @param module nome do módulo (não utilizado)
     * @param success callback de sucesso ou falha
     */
    public void downloadBundle(String url, String module, final CompletionCallbackWithResponseBody success) {

        try {

            final OkHttpClient client = RetrofitConfigureService.getInstance().getClient();

            final Request.Builder builder = new Request.Builder()
                    .url(url)
                    .get()
                    .addHeader("Content-Type","application/json")
                    .addHeader("Accept","application/json");

            CorrelationHeaders.addCorrelationHeaders(builder);

            final Request request = builder.build();

            // execute blocks the calling thread until the response arrives, so this method must
            // not run where network blocking is forbidden, such as Android's main thread.
            final Response response = client.newCall(request).execute();

            // Only status 200 counts as success; any other code, for example 404, becomes an
            // IOException whose message carries the code and the response message, so the callback
            // sees one failure path for HTTP and network errors.
            if (response.code() == 200) {
                // The body is passed on unread; the callback consumes it.
                success.onFinish(response.body());
            } else {
                final String errorMsg = "Codigo do erro: " + response.code() + "\nMensagem do erro: " + response.message();
                success.onFailure(new IOException(errorMsg));
            }

        } catch(IOException e) {
            success.onFailure(e);
        }

    }

    /**
     * Recupera o nome do bundle rodando em um servidor local disponibilizado no IP da máquina
     */
    public void getBundlePackageFromServer(final Context context, final CompletionCallback completionCallback) {
        // Construct the base url
        String protocol = "http";
        // Default target is the development host at port 8081 as React Native resolves it for this
        // device.
        String host = AndroidInfoHelpers.getServerHost(8081); // default R.N port
        String baseUrl = protocol + "://" + host;

        DefaultServerConfig reactNativeConfig = RetrofitConfigureService.getInstance().getServerConfigMap()
                .get("REACT_NATIVE_LOCAL_SERVER");

        // A REACT_NATIVE_LOCAL_SERVER entry with a non-empty URL overrides that default; a missing
        // entry or a null or empty URL keeps it.
        if(reactNativeConfig != null && reactNativeConfig.getUrl() != null && !reactNativeConfig.getUrl().isEmpty()) {
            baseUrl = reactNativeConfig.getUrl();
        }

        Toast.makeText(context, "Trying to connect to: " + baseUrl, Toast.LENGTH_LONG).show();
        Logger.info(TAG, "Trying to connect to: " + baseUrl);

        // Construct R.N service request
        getServiceBundleRest()
            .getBundlePackageFromLocalServer(baseUrl + "/package.json")
                .enqueue(new Callback<BundlePackage>() {
                    @Override
                    public void onResponse(Call<BundlePackage> call,
                                           retrofit2.Response<BundlePackage> response) {
                        // A response without a body, for example a non-2xx status where Retrofit
                        // leaves body null, falls to the else branch.
                        if (response != null && response.body() != null) {
                            BundlePackage bundlePackage = response.body();
                            // A business build type always maps to the common bundle name instead
                            // of the package name from the server.
                            if ("business".equals(bundlePackage.getBuildType())) {
                                completionCallback.onFinish("mov-react-native-common");
                            } else {
                                completionCallback.onFinish(bundlePackage.getName());
                            }
                        } else {
                            // Receive an empty bundle name, so the app will use
                            // the bundle embedded into it
                            completionCallback.onFinish("");
                            Toast.makeText(context, "Could not connect to development server ( " + call.request().url().toString() +
                                    " ) Loading embedded bundle...", Toast.LENGTH_LONG).show();
                            Logger.error(TAG, "Could not connect to development server ( " + call.request().url().toString() +
                                    " )  Loading embedded bundle...");
                        }
                    }

                    // Unlike the empty-body case, a transport or conversion failure shows no toast
                    // and logs nothing.
                    @Override
                    public void onFailure(Call<BundlePackage> call, Throwable thrownExpection) {
                        // Receive no bundle name on failure
                        completionCallback.onFinish(null);
                    }
                });
    }
}
