package br.com.bb.android.reactnative;

import deeplink.UrlSchemeDefinitionsManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.location.PushChallengeController;
import app.notification.NotificationSyncManager;
import br.com.bb.android.notifications.BBNotificationListener;

import br.com.bb.android.accountmanager.AccountJsonBuilder;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.reactnative.nativemodules.BBRNSettings;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;

import logging.Logger;

import session2.ApplicationSession;

import java.util.List;

/**
 * Activity React Native responsável pelo fluxo de login do cliente.
 * */
public class ReactLoginActivity extends ReactNativeActivity implements BBNotificationListener {

    /**
     * Identificador da bundle React Native de login
     * */
    public static final String LOGIN_BUNDLE = "mov-react-native-login";

    /**
     * Indica o identificador da tela nativa para a qual navegar após o login
     */
    public static final String PARAM_NAVIGATE_TO_NATIVE_SCEEN = "navigateToNativeScreen";

    /**
     * Indica o identificado da screen que será carregada no login
     */
    public static final String PARAM_NAVIGATE_TO_REACT_SCREEN = "navigateToReactScreen";

    /**
     * Parâmetros que serão passados para a screen navegada no login
     */
    public static final String PARAM_NAVIGATE_PARAMETERS = "navigateParameters";

    /**
     * Indica o modo que está sendo utilizado na tela de login
     * **/
    public static final String LOGIN_MODE_PARAM = "loginComponentMode";

    /**
     * Indica se o tema deve ser aplicado na tela de login
     * **/
    public static final String PARAM_SHOULD_SET_THEME = "shouldSetTheme";

    /**
     * Indica se o React deve mostrar o header de navegação
     */
    public static final String PARAM_SHOULD_SHOW_NAV_HEADER = "showNavigationHeader";

    /**
     * Valores de login suportados
     */
    public static final String LOGIN_MODE_LOGIN_MODE = "loginMode";
    public static final String LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE = "loginWithAccountMode";

    /**
     * Parâmetros do usuário
     */
    public static final String ACCOUNT_HOLDER_PARAM = "holder";
    public static final String BRANCH_PARAM = "branch";
    public static final String ACCOUNT_NUMBER_PARAM = "number";
    public static final String MCI_PF = "mciPF";
    public static final String MCI_PJ = "mciPJ";

    public static boolean TOAST_SHOWN = false;
    private static boolean mActive = false;

    private static final String SAMSUNG = "samsung";
    private static final String SAMSUNG_S5 = "klte";

    public static boolean canExecutePendingOperation = false;

    public static boolean reactAppDidStart;

    public static String PARAM_PENDING_OPERATION = "param_pending_operation";

    public static ClientAccount clientAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        reactAppDidStart = true;
        if (savedInstanceState != null) {
            // Restores the pending operation saved in onSaveInstanceState into the intent, so
            // recoverPendingOperations below reads it the same way as on a first launch.
            getIntent().putExtra(PARAM_PENDING_OPERATION, savedInstanceState.getBundle(PARAM_PENDING_OPERATION));
        }

        recoverPendingOperations(getIntent());
        new NotificationSyncManager().sync(this);
        new UrlSchemeDefinitionsManager().updateIfDue(this);
        // Inclui na tela de login as contas a serem migradas, caso existam
        final Bundle accountsToMigrateBundle = new Bundle();
        addAccountsToMigrateParameters(accountsToMigrateBundle);

        //Adiciona parâmetros do login.
        addLoginAccountParameters(accountsToMigrateBundle);

        //Adiciona parâmetros de navegação
        addNavigateParameters(accountsToMigrateBundle);

        addDeviceParameters(accountsToMigrateBundle);

        // Indica a bundle React Native a ser usada e os parâmetros repassados a ela
        final ReactNativeBundle reactNativeBundle = new ReactNativeBundle("mov-react-native-common", "mov-react-native-common", "common", accountsToMigrateBundle);
        // This extra must be in place before super.onCreate, which is expected to read it to load
        // the common React Native bundle with the parameters built above.
        getIntent().putExtra("bb_react_native_bundle", reactNativeBundle);
        super.onCreate(savedInstanceState);
        // TOAST_SHOWN is static, so the toast appears at most once per process, not once per
        // activity instance.
        if (!TOAST_SHOWN) {
            showDevelopmentOrHomologaToast();
            TOAST_SHOWN = true;
        }

        // Opening the login screen always ends an existing session, so login starts from a
        // logged-out state.
        if (ApplicationSession.isLoggedIn()) {
            ApplicationSession.logout();
        }
        // Set last, after the session is cleared, so pending operations are only allowed once the
        // screen is fully set up. onDestroy turns it off again.
        canExecutePendingOperation = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        canExecutePendingOperation = false;
    }

    @Override
    public void onReceiveNotification(List<br.com.bb.android.notifications.Notification> notifications) {
        for (br.com.bb.android.notifications.Notification notification : notifications) {
            if (notification.isSilent()) {
                // clientAccount is static and only set when a full branch/account/holder login
                // arrives, so it may be null or belong to an earlier login.
                PushChallengeController.submitChallenge(this, clientAccount, notification);
            }
        }
    }

    /**
     * Group clicks are deliberately ignored on the login screen.
     */
    @Override
    public void onClickOnNotificationGroup(List<br.com.bb.android.notifications.Notification> notifications) {

    }

    /**
     * Recupera as operações pendentes mantidas no intent
     *
     * @param intent Intent que porta as operações
     * */
    private void recoverPendingOperations(final Intent intent) {
        // Removing the extra after renew means a later recreation does not renew the same
        // operation again. The login manager is always set, including to null when there is none,
        // which clears any operation left from an earlier instance.
        final RNPendingOperation pendingOperation = intent.getParcelableExtra(PARAM_PENDING_OPERATION);
        if (pendingOperation != null) {
            pendingOperation.renew(this);
            intent.removeExtra(PARAM_PENDING_OPERATION);
        }
        BBRNLoginManager.setPendingOperation(pendingOperation);
    }

    /**
     * Adiciona em um {@link Bundle} contas a serem migradas caso tenham sido encontradas!
     *
     * @param accountsToMigrateBundle {@link Bundle} para colocar os dados caso seja coletado!
     * */
    private void addAccountsToMigrateParameters(final Bundle accountsToMigrateBundle) {
        // json is read without a null check, so it must never be null. The key is left out
        // when there is nothing to migrate.
        if (!AccountJsonBuilder.json.isEmpty()) {
            accountsToMigrateBundle.putString("accountsToMigrate", AccountJsonBuilder.json);
        }
    }

    /**
     * Adiciona em um {@link Bundle} parâmetros do Login necessários para o
     * ReactNative
     *
     * */
    private void addLoginAccountParameters(final Bundle bundle) {
        final String loginMode = getIntent().getStringExtra(LOGIN_MODE_PARAM);

        // Only the with-account mode is forwarded. Any other value, or none, leaves the key out,
        // and the React side then uses its default mode.
        if (LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE.equals(loginMode)) {
            bundle.putString(LOGIN_MODE_PARAM, loginMode);
        }

        // Booleans are forwarded as the string "true" and left out otherwise, so the React side
        // only sees the key when the flag is on.
        if (getIntent().getBooleanExtra(PARAM_SHOULD_SET_THEME, false)) {
            bundle.putString(PARAM_SHOULD_SET_THEME, "true");
        }

        if (getIntent().getBooleanExtra(PARAM_SHOULD_SHOW_NAV_HEADER, false)) {
            bundle.putString(PARAM_SHOULD_SHOW_NAV_HEADER, "true");
            bundle.putString("navigationHeaderTitle", "Acesse sua conta");
        }

        final String branch = getIntent().getStringExtra(BRANCH_PARAM);
        final String account = getIntent().getStringExtra(ACCOUNT_NUMBER_PARAM);
        final String holder = getIntent().getStringExtra(ACCOUNT_HOLDER_PARAM);
        // All three values are required. If any one is missing, none are forwarded.
        if (!StringUtil.isEmptyString(branch) && !StringUtil.isEmptyString(account) && !StringUtil.isEmptyString(holder)) {
            bundle.putString(BRANCH_PARAM, branch);
            bundle.putString(ACCOUNT_NUMBER_PARAM, account);
            // Integer.valueOf throws NumberFormatException on a non-numeric holder. This call sits
            // outside the try below, so such a holder aborts onCreate.
            bundle.putInt(ACCOUNT_HOLDER_PARAM, Integer.valueOf(holder));

            try {
                ClientAccount accountFromIntent = new ClientAccount(account, branch, holder, getIntent().getStringExtra(MCI_PF), getIntent().getStringExtra(MCI_PJ));

                // Any failure while resolving the account or its segment is logged and swallowed,
                // so login still proceeds without a segment.
                clientAccount = AccountStoreHolder.get(this).findLogon(accountFromIntent);
                BBRNSettings.getSettingsManager().setAccountSegment(clientAccount.getClientSegment());
            }
            catch (Exception e) {
                Logger.errorWithThrowable(BaseActivity.TAG, "não foi possível obter segmentacao do cliente", e);
            }
        }
    }

    /**
     * Adiciona em um {@link Bundle} os parâmetros de navegação recebidos no intent
     *
     * @param bundle {@link Bundle} para colocar o identificador da próxima tela a ser aberta e os dados
     * */
    private void addNavigateParameters(final Bundle bundle) {
        // Only keys present in the intent are copied, so the React side can tell a missing key
        // from an empty one.
        if (getIntent().getStringExtra(PARAM_NAVIGATE_TO_NATIVE_SCEEN) != null) {
            bundle.putString(PARAM_NAVIGATE_TO_NATIVE_SCEEN, getIntent().getStringExtra(PARAM_NAVIGATE_TO_NATIVE_SCEEN));
        }

        if (getIntent().getStringExtra(PARAM_NAVIGATE_TO_REACT_SCREEN) != null) {
            bundle.putString(PARAM_NAVIGATE_TO_REACT_SCREEN, getIntent().getStringExtra(PARAM_NAVIGATE_TO_REACT_SCREEN));
        }

        if (getIntent().getBundleExtra(PARAM_NAVIGATE_PARAMETERS) != null) {
            bundle.putBundle(PARAM_NAVIGATE_PARAMETERS, getIntent().getBundleExtra(PARAM_NAVIGATE_PARAMETERS));
        }
    }

    private void addDeviceParameters(final Bundle bundle) {
        // Tags only the Samsung device with code "klte" as "S5". All other devices add nothing.
        if (Build.MANUFACTURER.equalsIgnoreCase(SAMSUNG)) {
            if (Build.DEVICE.equalsIgnoreCase(SAMSUNG_S5)) {
                bundle.putString("samsungModelo", "S5");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isActive() {
        return mActive;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mActive is static and reflects whether any instance is in the foreground. With
        // overlapping instances, the last pause or resume wins.
        mActive = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActive = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the intent's pending operation so that onCreate can put it back after the activity
        // is recreated. Once recoverPendingOperations has removed the extra, this stores null.
        outState.putBundle(PARAM_PENDING_OPERATION, getIntent().getBundleExtra(PARAM_PENDING_OPERATION));
    }
}
