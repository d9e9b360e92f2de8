/*
 * Obtains an encrypted AES key from a key service and stores it per device. exchangeKeys reads the
 * certificate chain under a resource-named alias from the app key store. It posts that chain, with
 * device and app details, as a multipart request through requestAesKey. It then parses the reply
 * into an EncryptedKeyInfo and saves its key and status with the device ID and base URL.
 * setBaseUrl must be called first, since a null baseUrl throws NullPointerException when the URL
 * is built. The instance is a lazily created, unsynchronised singleton.
 */
package app.keys;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.List;

public class KeyExchangeClient {
    private final Application application;
    private final DeviceIdManager deviceIdManager;
    private static final String TAG = KeyExchangeClient.class.toString();
    private static KeyExchangeClient instance;
    private String baseUrl;

    KeyExchangeClient(Application application) {
        this.application = application;
        this.deviceIdManager = DeviceIdManagerImpl.getInstance2(application);
    }

    static KeyExchangeClient getInstance(Application application) {
        if (instance == null) {
            instance = new KeyExchangeClient(application);
        }
        return instance;
    }

    /**
     * Strips braces, splits on commas and then on colons, and takes the first field's value as the
     * key and the second's as the status name; field names are ignored, so order matters. For
     * {"k":"abc","s":"TRUSTED"} it yields key abc and status TRUSTED. A value holding a comma or
     * colon, fewer than two fields, or an unknown status name throws.
     */
    private EncryptedKeyInfo parseKeyResponse(String serviceResponse) {
        EncryptedKeyInfo key = new EncryptedKeyInfo();

        String contentWithoutCurlyBraces = serviceResponse.replace("{", "").replace("}", "");
        String[] contentWithoutCurlyBracesAndSplit = contentWithoutCurlyBraces.split(",");

        String encryptedKey = contentWithoutCurlyBracesAndSplit[0].split(":")[1].replace("\"", "");

        String statusAsString = contentWithoutCurlyBracesAndSplit[1].split(":")[1].replace("\"", "");


        key.encryptedKey = encryptedKey;
        key.status = TrustStatus.valueOf(statusAsString);

        return key;
    }

    public String requestAesKey(String deviceId, Certificate[] certificates, boolean compat) throws IOException, CertificateEncodingException, KeyServiceException {

        String urlBuilder = baseUrl + (this.baseUrl.endsWith("/") ? "" : "/") + "ks/" + "android/key";
        MultipartUploader multipartUploader = new MultipartUploader(urlBuilder, deviceId);

        // Each certificate becomes its own part, named cert0, cert1 and so on, in chain order.
        for (int i = 0; i < certificates.length; i++) {
            multipartUploader.writeCertificate("cert" + i, certificates[i]);
        }

        ApplicationInfo applicationInfo = application.getApplicationInfo();
        PackageManager packageManager = application.getPackageManager();

        // In compat mode the reported API level is fixed at 23 (M) instead of the device's real
        // level.
        int androidApiLevel = compat ? Build.VERSION_CODES.M : Build.VERSION.SDK_INT;
        String deviceModel = Build.MODEL;
        String clientApp = (String) packageManager.getApplicationLabel(applicationInfo);
        String appVersion;
        try {
            appVersion = packageManager.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "N\u00e3o foi poss\u00edvel recuperar a vers\u00e3o do app cliente");
            // Missing package info is only logged, and the version is sent as null rather than
            // failing the request.
            appVersion = null;
        }

        multipartUploader.writeField("osVersion", String.valueOf(androidApiLevel));
        multipartUploader.writeField("deviceModel", deviceModel);
        multipartUploader.writeField("sdkVersion", "1.4.2.6");
        multipartUploader.writeField("clientApp", clientApp);
        multipartUploader.writeField("appVersion", appVersion);
        multipartUploader.writeField("endOfLine:", "");
        List<?> response = multipartUploader.sendAndReadResponse();

        // The first element of the response list is taken as the raw reply text that exchangeKeys
        // parses.
        String aesKey = (String) response.get(0);

        return aesKey;
    }

    /**
     * Key text and status are saved through SdkUtils, each passed with the device ID and the
     * current base URL.
     */
    public void storeKey(String deviceId, EncryptedKeyInfo key) {
        SdkUtils.saveValue(this.application, deviceId, key.encryptedKey, this.baseUrl);
        SdkUtils.saveStatus(this.application, deviceId, key.status, this.baseUrl);
    }

    public void exchangeKeys(KeyInitCallback resultCallback, boolean compat) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException, KeyServiceException, SdkException2 {
        String certAlias = application.getResources().getString(ResourceIds.certAliasResId);
        KeyStore keyStore = SdkUtils.loadKeyStore(this.application);

        String deviceId = this.deviceIdManager.getDeviceId().toString();

        Certificate[] certificateChain = keyStore.getCertificateChain(certAlias);
        // With no chain under the alias there is nothing to send, so the exchange stops with
        // SdkException2 before any network call.
        if (certificateChain == null) {
            throw new SdkException2("N\u00e3o existem certificados.");
        }
        String serviceResponse = requestAesKey(deviceId, certificateChain, compat);
        EncryptedKeyInfo encryptedKey = new EncryptedKeyInfo();
        encryptedKey = parseKeyResponse(serviceResponse);

        Log.d(TAG, "Encrypted AES Key OK");
        this.storeKey(deviceId, encryptedKey);
    }

    /**
     * Returns this so the call can be chained on the singleton before exchangeKeys.
     */
    public KeyExchangeClient setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }
}
