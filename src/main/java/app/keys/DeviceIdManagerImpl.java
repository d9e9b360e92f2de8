/*
 * Produces a stable device identifier and persists it in the app's shared preferences. getDeviceId
 * tries four sources in order: the in-memory cache, the encrypted "deviceId" entry, the plain
 * "unsafeDeviceId" entry, and a newly generated id when none is found. storeId writes the
 * encrypted form and falls back to plain text when encryption fails. Each generation queues a
 * background report that is posted as JSON to a URL built from the base URL. setBaseUrl must
 * therefore be called before an id can be generated.
 */
package app.keys;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class DeviceIdManagerImpl implements DeviceIdManager {

    private static volatile DeviceIdManagerImpl instance;
    private final Application application;
    private final CryptoStore secureStore;
    /**
     * Set only at the end of getDeviceId. Once it is non-null, getDeviceId returns it without
     * reading storage, and flush persists it.
     */
    private String cachedDeviceId = null;
    private static final String LOG_TAG = "n";
    private String baseUrl;
    /**
     * A single worker thread, so device reports are sent one at a time, in submission order, and
     * never on the caller's thread.
     */
    private ExecutorService executor;

    private DeviceIdManagerImpl(Application application) {

        // Refuses construction once the singleton field has been set, so the cache and executor
        // exist only once.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        this.application = application;
        this.secureStore = AndroidKeyStoreManager.getInstance3(application);
        this.executor = Executors.newFixedThreadPool(1);
    }

    /**
     * Returns null when no "deviceId" preference exists. Otherwise it Base64-decodes the value,
     * decrypts it with the secure store and wraps decryption failures in SecureStorageException.
     * The bytes become a String in the default charset, which matches the getBytes() call in
     * storeId.
     */
    private String loadSecureId() throws SecureStorageException {
        SharedPreferences preferences = SdkUtils.getPrefs(application);
        String s = preferences.getString("deviceId", null);
        if (s == null) {
            return null;
        }

        byte[] data = Base64.decode(s, Base64.DEFAULT);
        byte[] bytes = {};
        try {
            bytes = secureStore.decrypt(data);
        } catch (SdkException | NotInitializedException e) {
            throw new SecureStorageException(e);
        }
        Log.d(LOG_TAG, "Recuperado Id de forma segura.");
        return new String(bytes);
    }

    /**
     * Adds a slash only when the base lacks one, so "host/api" and "host/api/" both give
     * "host/api/ks/android/deviceId". baseUrl must be set, or endsWith throws
     * NullPointerException.
     */
    private String buildDeviceIdUrl() {
        String baseUrl = this.baseUrl;
        return baseUrl
                + (baseUrl.endsWith("/") ? "" : "/")
                + "ks/" + "android/deviceId";
    }

    /**
     * Lazily creates the singleton with double-checked locking on the volatile field. The
     * Application is used only by the call that creates the instance.
     */
    static DeviceIdManager getInstance2(Application application) {
        if (instance == null) {
            synchronized (DeviceIdManagerImpl.class) {
                if (instance == null) {
                    instance = new DeviceIdManagerImpl(application);
                }
            }
        }

        return instance;
    }

    /**
     * Returns the plaintext id that storeId writes when encryption fails, or null if there is
     * none.
     */
    private String loadUnsafeId() {
        SharedPreferences preferences = SdkUtils.getPrefs(application);
        return preferences.getString("unsafeDeviceId", null);
    }

    /**
     * On Android O and later the id comes from ANDROID_ID, so repeated calls read the same value.
     * If reading it throws, or on older versions, a random UUID is used instead, and the status
     * records which path was taken. The result is reduced to an MD5 hex string, and a report of
     * the outcome is queued.
     */
    @SuppressLint("HardwareIds")
    private String generateDeviceId() {

        String idPart = null;
        String stackTrace = "";
        AccountClient.IdGenerationStatus status = AccountClient.IdGenerationStatus.PROPER_GENERATION;

        if (SdkUtils.getSdkVersion() >= Build.VERSION_CODES.O) {

            try {
                String anId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
                status = AccountClient.IdGenerationStatus.PROPER_GENERATION;

                idPart = anId;
            } catch (Exception e) {
                idPart = UUID.randomUUID().toString();
                status = AccountClient.IdGenerationStatus.ERROR;
                stackTrace = e.getStackTrace().toString();
                Log.d(LOG_TAG, " Exceção ao recuperar Settings.secure.ANDROID_ID : " + e.getMessage() + " >>> Inicialização fallback.");

            }
        } else {
            Log.d(LOG_TAG, " Versão inferior a Android O . Inicialização fallback. ");
            idPart = UUID.randomUUID().toString();
            status = AccountClient.IdGenerationStatus.OLD_GENERATION;
        }
        String md5 = SdkUtils.md5(idPart);
        // SdkUtils.md5 signals a missing MD5 algorithm with an empty result, and in that case the
        // raw id is kept. The replace then strips the dashes a UUID would carry. A 32-character
        // MD5 hex string contains no dashes and stays unchanged.
        String res = "".equals(md5) ? idPart : md5; // fallback do fallback
        res = res.replace("-", "");

        // The report runs on the executor, so generation returns without waiting for the network.
        DeviceReportTask task = new DeviceReportTask(status, res, stackTrace);
        this.executor.submit(task);

        return res;
    }

    /**
     * Checks only that the key exists. An entry that is present but cannot be decrypted still
     * counts, and getDeviceId then falls through to the other sources.
     */
    private boolean hasSecureId() {
        return SdkUtils.getPrefs(application).contains("deviceId");
    }

    private boolean hasUnsafeId() {
        return SdkUtils.getPrefs(application).contains("unsafeDeviceId");
    }

    /**
     * Writes the id encrypted under "deviceId" and then removes any "unsafeDeviceId", so a plain
     * copy does not outlive a successful encryption. If encrypt throws SdkException or returns
     * null, the id is stored in plain text under "unsafeDeviceId" instead. commit() writes
     * synchronously, so the value is on disk when this method returns.
     */
    private void storeId(String id) {
        byte[] encryptedId = null;

        try {

            encryptedId = this.secureStore.encrypt(id.getBytes());

            if (encryptedId != null) {
                SdkUtils.getPrefs(application)
                        .edit()
                        .putString("deviceId", Base64.encodeToString(encryptedId, Base64.DEFAULT))
                        .commit();

                Log.d(LOG_TAG, "Id salvo com segurança.");

                if (SdkUtils.getPrefs(application).contains("unsafeDeviceId")) {
                    SdkUtils.getPrefs(application).edit().remove("unsafeDeviceId").commit();
                }
            }
        } catch (SdkException e) {
            Log.e(LOG_TAG, "Não foi possível salvar id do dispositivo com segurança.");
            encryptedId = null;
        }

        if (encryptedId == null) {
            SdkUtils.getPrefs(application).edit().putString("unsafeDeviceId", id).commit();
            Log.d(LOG_TAG, "Id salvo sem segurança");
        }
    }

    @Override
    public void flush() {
        // flush only persists an id that getDeviceId has already produced. Calling it first raises
        // InvalidConfigException.
        if (cachedDeviceId == null) {
            throw new InvalidConfigException("Aconteceu um erro inesperado. O método flush foi invocado sem Id em cache.");
        }

        storeId(cachedDeviceId);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public AccountClient getDeviceId() {

        // After the first call, the cached id is always returned with the updated flag false.
        if (cachedDeviceId != null) { // em memória
            return new AccountClient(cachedDeviceId, false);  // Id em cache
        }

        String id = null;

        // A decryption failure is logged and leaves id null, so the plaintext entry or a fresh id
        // is used instead.
        if (hasSecureId()) { // em storage seguro

            try {
                id = loadSecureId();
            } catch (SecureStorageException e) {
                Log.e(LOG_TAG, "Não foi possível recuperar o id do dispositivo com segurança.");
                e.printStackTrace();
            }

        }

        // Checked after the secure entry, so when both keys exist the plaintext value wins.
        if (hasUnsafeId()) { // em storage inseguro
            id = loadUnsafeId();
            Log.w(LOG_TAG, "Recuperando Id inseguro");
        }

        boolean idUpdated = false;
        // With no stored id, a new one is generated and persisted. idUpdated stays false because
        // nothing was replaced.
        if (id == null) { // gerar novo
            id = generateDeviceId();
            storeId(id);
        } else if (SdkUtils.getSdkVersion() >= Build.VERSION_CODES.O) {
            String newId = generateDeviceId();
            if (!newId.equals(id)) {
                id = newId;
                storeId(id);
                idUpdated = true;
            }
        }

        // Caching here lets later calls and flush use this id without reading storage again.
        cachedDeviceId = id;

        return new AccountClient(id, idUpdated);
    }

    /**
     * Captures one generation outcome so that the report can be sent later on the executor thread.
     */
    class DeviceReportTask implements Runnable {

        private String deviceId;
        private AccountClient.IdGenerationStatus status;
        private String stackTrace;

        DeviceReportTask(AccountClient.IdGenerationStatus status, String deviceId, String stackTrace) {
            this.status = status;
            this.deviceId = deviceId;
            this.stackTrace = stackTrace;
        }

        @Override
        public void run() {
            sendReport(status, deviceId, stackTrace);
        }
    }

    /**
     * Builds the report JSON by concatenating the id, the generation status, OS and app details
     * and the stack trace text, then posts it to the deviceId endpoint through ResultPoster. When
     * the package lookup fails, appVersion stays null and is written as the text null. Every
     * failure is printed and swallowed, so a report never affects the id flow.
     */
    public void sendReport(AccountClient.IdGenerationStatus status, String deviceId, String stackTrace) {
        String platform = "ANDROID";
        String report = null;
        ApplicationInfo applicationInformation = application.getApplicationInfo();
        PackageManager packageManager = application.getPackageManager();

        String deviceModel = Build.MODEL;
        String clientApp = (String) packageManager.getApplicationLabel(applicationInformation);
        String osVersion = Build.VERSION.SDK_INT + "";

        String appVersion = null;
        try {
            appVersion = packageManager.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(LOG_TAG, "Não foi possível recuperar a versão do app cliente");
        }

        try {
            report = "{ \"deviceId\": \"" + deviceId + "\""
                    + ", \"status\": \"" + status + "\""
                    + ", \"platform\": \"" + platform + "\""
                    + ", \"osVersion\": \"" + osVersion + "\""
                    + ", \"deviceModel\": \"" + deviceModel + "\""
                    + ", \"clientApp\": \"" + clientApp + "\""
                    + ", \"stackTrace\": \"" + stackTrace + "\""
                    + ", \"appVersion\": \"" + appVersion + "\""
                    + ", \"sdkVersion\": \"" + "1.4.2.6" + "\""
                    + " }";

            new ResultPoster(buildDeviceIdUrl()).post(report);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch(Throwable t) {
            t.printStackTrace();
        }
    }
}
