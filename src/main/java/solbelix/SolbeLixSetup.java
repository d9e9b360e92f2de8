/*
 * When multEnableMKTCloud is on, links the caller's identifier to a contact key given to the
 * Marketing Cloud SDK. A cached entry with a version tag decides the path. If it is missing,
 * malformed or tagged with another mktCloudIDVersion, a POST to the setup endpoint fetches an
 * XOR-encoded JSON reply. Its credentials and server contact key are saved to encrypted prefs.
 * Otherwise the cached key is reused. Both paths end in requestSdkProfile, and the saved SFMC_*
 * values are what SalesforcePushSetup.init reads.
 */
package solbelix;

import androidx.annotation.NonNull;

import app.util.EncryptedPrefs;

import app.featureflags.FeatureFlags;

import app.http3.CorrelationHeaders;

import logging.Logger;

import br.com.bb.android.connector.lib.RetrofitConfigureService;

import com.facebook.react.bridge.ReactApplicationContext;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class SolbeLixSetup {
    private static final String logTag = "b";

    /**
     * The contactKey argument only names the cache entry. The key actually given to the SDK comes
     * from the cache or from the server reply.
     */
    public static void syncIfEnabled(@NonNull ReactApplicationContext context,
                                     @NonNull String contactKey) {

        if (FeatureFlags.getInstance().isEnabled("multEnableMKTCloud")) {
            ensureContactKey(context, contactKey);
        }
    }

    private static void ensureContactKey(@NonNull ReactApplicationContext context,
                                         @NonNull String contactKey) {

        EncryptedPrefs preferences = EncryptedPrefs.getInstance(context);

        // Cached value has the form "<contactKey>.<version>"
        String prefname = "";
        // A null prefs instance leaves prefname empty, which forces a setup request.
        if (preferences != null) prefname = preferences.getString("SFMC_CONTACT_" + contactKey, "");

        // "abc.2" splits into ["abc", "2"], while an empty string yields a single empty element.
        String[] contactKeyParts = prefname.split("\\.");
        String version = FeatureFlags.getInstance().getString("mktCloudIDVersion");

        // Trace with version "2": "" resets as empty, "abc" resets with one part, "abc.1" resets
        // on the version mismatch, and "abc.2" reuses abc. The !shouldResetContactKey guard keeps
        // contactKeyParts[1] from being read with fewer than two parts.
        boolean shouldResetContactKey = prefname.isEmpty();
        shouldResetContactKey |= (contactKeyParts.length < 2);
        shouldResetContactKey |= (!shouldResetContactKey && !contactKeyParts[1].equals(version));

        if (shouldResetContactKey) {
            requestSetup(context, contactKey, version);
        } else {
            requestSdkProfile(contactKeyParts[0]);
        }
    }

    /**
     * cpf only names the cache entry written on success; the request body is a fixed empty JSON
     * object.
     */
    private static void requestSetup(@NonNull ReactApplicationContext context,
                                     @NonNull final String cpf,
                                     @NonNull final String version) {

        // Reuses the client held by RetrofitConfigureService instead of building a new one.
        OkHttpClient client = RetrofitConfigureService.getInstance().getClient();

        Request.Builder reqBuilder = new Request.Builder()
                                         .url(BifrostSetup.setupUrl)
                                         .post(RequestBody.create(BifrostSetup.jsonMediaType,
                                                                  "{}"))
                                         .addHeader("Content-Type", "application/json")
                                         .addHeader("Accept", "application/json")
                                         .addHeader("Host", "Grafeno");

        // Headers must go on the builder before build(), since an OkHttp Request cannot be changed
        // afterwards.
        CorrelationHeaders.addCorrelationHeaders(reqBuilder);
        Request req = reqBuilder.build();

        Callback callback = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                Logger.error(logTag, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull final Response response)
            throws IOException {

                // Non-2xx replies are logged and rethrown as IOException, leaving prefs untouched.
                if (!response.isSuccessful()) {
                    Logger.error(logTag, "Unexpected code " + response.code());
                    throw new IOException("Unexpected code " + response.code());
                }

                // Other 2xx codes such as 204 pass the check above but are ignored here.
                if (response.code() == 200 && response.body() != null) {
                    String responseBody = new String(response.body().bytes());

                    try {
                        // Any decode, JSON parse or missing-field error falls into the catch below
                        // and is only logged.
                        String decodedResponse = xorDecode(responseBody);

                        JSONObject jsonResponse = new JSONObject(decodedResponse);

                        EncryptedPrefs preferences = EncryptedPrefs.getInstance(context);
                        if (preferences != null) {
                            // getString throws when a field is missing. Fields are written in
                            // order, so a failure midway keeps the earlier keys but skips the
                            // cache entry, and the next sync retries setup.
                            preferences.putString("SFMC_APPID", jsonResponse.getString("applicationId"));
                            preferences.putString("SFMC_TOKEN", jsonResponse.getString("accessToken"));
                            preferences.putString("SFMC_URL", jsonResponse.getString("solbeLixServerUrl"));
                            preferences.putString("SFMC_MID", jsonResponse.getString("mid"));
                            // The server's contactKey gets the version appended: "abc" with "2"
                            // becomes "abc.2", the form ensureContactKey splits.
                            preferences.putString("SFMC_CONTACT_" + cpf,
                                                  jsonResponse.getString("contactKey") + "." + version);

                            // Reached only when prefs exist; with null prefs the server reply is
                            // discarded.
                            requestSdkProfile(jsonResponse.getString("contactKey"));
                        }

                    } catch (Exception e) {
                        Logger.error(logTag, e.getMessage());
                    }
                }
            }
        };

        client.newCall(req).enqueue(callback);
    }

    /**
     * requestSdk runs the lambda once an SDK instance is available. Errors from setting the id or
     * dumping the SDK state are logged, not thrown.
     */
    private static void requestSdkProfile(@NonNull final String contactKey) {
        SFMCSdk.requestSdk((sfmcSdk) -> {
            try {
                sfmcSdk.identity.setProfileId(contactKey);

                Logger.debugChunked("SolbeLix", sfmcSdk.getSdkState().toString(2));
            } catch (Exception e) {
                Logger.error("SolbeLix", e.toString());
            }
        });
    }

    /**
     * XORs each byte of the string's default-charset encoding with the key byte at the same index.
     * The key is sized by char count, and multibyte text has more bytes than chars, so idx %
     * key.length wraps. Each result is cast to a char one byte at a time, with no UTF-8
     * reassembly.
     */
    private static String xorDecode(String encodedString) {
        byte[] key = createXorKey(encodedString.length());

        StringBuilder result = new StringBuilder();
        byte[] message = encodedString.getBytes();

        for (int idx = 0; idx < message.length; ++idx)
            result.append((char) (message[idx] ^ key[idx % key.length]));

        return result.toString();
    }

    /**
     * Every key byte holds the same constant, so wrapping in xorDecode does not change the result.
     */
    private static byte[] createXorKey(int keyLength) {
        byte[] key = new byte[keyLength];
        Arrays.fill(key, (byte) 123);

        return key;
    }

    /**
     * Constants for the setup request: the endpoint built with String.format and the JSON media
     * type for the empty body.
     */
    private static class BifrostSetup {
        private static final String
            setupUrl = String.format("https://%s/%s",
                                     "{grafeno}",
                                     "cfe-mov/api/v1/bifrost/setup");
        private static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    }
}
