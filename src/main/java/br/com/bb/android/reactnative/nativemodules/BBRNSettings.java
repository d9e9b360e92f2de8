package br.com.bb.android.reactnative.nativemodules;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.environment.EnvironmentReader;
import br.com.bb.android.connector.lib.BBNetworkOAuthManager;
import br.com.bb.android.reactnative.ReactNativeBD;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.reactnative.interfaces.SettingsManager;
import br.com.bb.android.reactnative.model.EnvironmentData;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;

import br.com.bb.android.accountmanager.exception.AccountManagerException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;

import featureflags.FeatureFlagManager;
import featureflags.FeatureFlags;

import java.util.List;

public class BBRNSettings extends ReactContextBaseJavaModule {
    //region Properties

    private static final String REFRESH_TOKEN_FEATURE_FLAG = "GRAFENO_TOKEN_LOGOUT_ON_REFRESH_FAIL";

    private static SettingsManager settingsManager;

    //endregion

    //region ReactApplicationContext

    public BBRNSettings(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private Context getContext() {
        return getReactApplicationContext().getApplicationContext();
    }

    @Override
    public String getName() {
        return "BBRNSettings";
    }

    //endregion

    //region Getters and Setters

    public static SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public static void setSettingsManager(SettingsManager settingsManagerNl) {
        settingsManager = settingsManagerNl;
    }

    //endregion

    //region Methods

    private Boolean setSwitchShowBalance(final Boolean value) {
        return settingsManager.setShowBalance(getCurrentActivity(), value);
    }

    private Boolean getSwitchShowBalance() {
        return settingsManager.getShowBalance(getCurrentActivity());
    }

    public static String getSelectedTheme() {
        return settingsManager.getSelectedTheme();
    }

    public static EnvironmentData getEnvironmentSettings(Context reactNContext) {
        String componentes = ServerConfig.getInstance().getEnvironmentGroup().getValue();
        boolean isHomologation = true;

        ContentResolver contentResolver = reactNContext.getContentResolver();
        String bbHost = EnvironmentReader.readBBHostReactContext(contentResolver);

        return new EnvironmentData(componentes, isHomologation, bbHost);
    }

    @ReactMethod
    public void openSettings() {
        settingsManager.openSettings(getCurrentActivity());
    }

    @ReactMethod
    public void setStyle(String theme) {
        settingsManager.selectTheme(theme, getReactApplicationContext());
    }

    @ReactMethod
    public void setShowBalanceStatus(final Boolean value, final Callback callback) {
        callback.invoke(value, setSwitchShowBalance(value));
    }

    @ReactMethod
    public void getShowBalanceStatus(final Callback callback) {
        callback.invoke(getSwitchShowBalance());
    }

    @ReactMethod
    public void onShowShareText() {
        settingsManager.onShowShareText(getCurrentActivity());
    }

    @ReactMethod
    public void onCallExternalBundle(String url) {
        settingsManager.onCallExternalBundle(getReactApplicationContext(), url);
    }

    @ReactMethod
    public void getAppVersion(Promise promise) {
        try {
            PackageInfo packageInfo = getReactApplicationContext().getPackageManager().getPackageInfo(getReactApplicationContext().getPackageName(), 0);
            promise.resolve(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getEnvironmentData(Promise promise) {
        EnvironmentData data = getEnvironmentSettings(getReactApplicationContext());
        Gson gson = new Gson();

        promise.resolve(gson.toJson(data));
    }

    @ReactMethod
    public void setFeatureFlags(ReadableMap readableMap, Promise promise) {
        FeatureFlagManager featureFlagManager = FeatureFlagManager.INSTANCE;

        featureFlagManager.save(getContext(), ReactNativeUtils.convertReadableMapToMap(readableMap));

        FeatureFlags.getInstance().update(ReactNativeUtils.convertReadableMapToMap(readableMap));

        BBNetworkOAuthManager.getInstance(getReactApplicationContext()).setRefresTokenFeatureFlag(featureFlagManager.isEnabled(getReactApplicationContext(), "GrafTknLogoutOnFail"));

        BBNetworkOAuthManager.getInstance(getReactApplicationContext()).setContext(getReactApplicationContext());

        promise.resolve("Ok");
    }

    @ReactMethod
    public void openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getApplicationContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    //endregion

    //region AccountMigration

    @ReactMethod
    public void accountMigrationDone() {
        AccountStoreHolder.close();

        try {
            List<ClientAccount> accounts = AccountStoreHolder.get(getReactApplicationContext()).listLogons();
            if (!accounts.isEmpty()) {
                clearNativeDatabase(getReactApplicationContext(), accounts);
            }
        } catch (CouldNotListAllException ignored) {
        } finally {
            ReactNativeBD bd = new ReactNativeBD(getReactApplicationContext());
            AccountStoreHolder.open(bd.getDatabase());
        }
    }

    private static void clearNativeDatabase(Context context, List<ClientAccount> accounts) {
        for (ClientAccount account : accounts) {
            try {
                account.removeLogon(context);
            } catch (AccountManagerException ignored) {}
        }
    }

    //endregion
}
