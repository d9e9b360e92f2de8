/*
 * Exposes native login support to React Native JavaScript. It creates the session and its
 * tracking, switches server environment groups between pilot and production settings, gathers
 * device and IDH identifiers for login parameters, encrypts passwords, and stores deferred pending
 * operations that run after login. Shared state sits in static fields (isLightSession, contaLoja,
 * doForcePilot, pendingOperation) and in instance fields such as isPilot, which the switchTo
 * methods feed back into updatePilotoStatus or updatePilotoPJStatus. PJ login takes two calls:
 * loginPJFirstStep parses and holds an account list, and loginPJSecondStep completes the login and
 * clears it. The constructor subscribes to session events and to a local broadcast that is
 * forwarded to JavaScript, and onCatalystInstanceDestroy undoes the broadcast registration and
 * stops the executor.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.api.R;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.security.IDHManager;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.connector.lib.HeaderInterceptor;
import br.com.bb.android.connector.lib.RetrofitConfigureService;
import br.com.bb.android.reactnative.Utils.LoginUtil;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.reactnative.logger.ActiveInstanceTask;
import br.com.bb.android.reactnative.logger.ServerInstanceLoggerCallback;
import br.com.bb.android.reactnative.logger.ServerLoggerFactory;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;
import br.com.bb.android.util.parser.JsonResponseParser;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.reactnativecommunity.asyncstorage.AsyncLocalStorageUtil;
import com.reactnativecommunity.asyncstorage.ReactDatabaseSupplier;

import accountlist.AccountListHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.account.LoginEnvironment;
import app.account.ErrorCode;

import app.keys.KeyService;
import app.keys.KeyServiceFactory;

import analytics2.BBAnalytics;
import analytics2.AnalyticsTracker;
import analytics2.AppDynamicsTracker;
import analytics2.EventLogger;

import app.login2.LightMode;

import logging.Logger;

import tracking.KodiakHost;
import tracking.Tracker;

import app.account2.AccountSelectionManager;

import session2.ApplicationSession;

import event.EventManager;
import event.SessionEvent;
import sessionstate.SessionListener;

import account.type.AccountType;

import pilot.AppFeature;

import app.featureflags.FeatureFlags;
import logintype.LoginTypeSwitch;

import evaluation.AppEvaluation;

import cache.ClientCache;

/**
 * Implements SessionListener so that onStateChanged can drop the stored pending operation once no
 * account is logged in.
 */
public class BBRNLoginManager extends ReactContextBaseJavaModule implements SessionListener   {

    private static final String TAG = "BBRNLoginManager";
    
    /**
     * When true, switchToPF leaves the environment group and pilot configuration unchanged and
     * only answers the callback.
     */
    public static boolean contaLoja = false;

    /* Indica se a sessão atual é de Light Login ou não */
    public static boolean isLightSession = false;

    /* Indica que o header interceptor está pronto para ser utilizado */
    public static boolean isHeaderInterceptorReady = false;

    /**
     * When true, both update methods select the pilot environment and pilot configuration whatever
     * pilot status JavaScript passes.
     */
    public static boolean doForcePilot = false;
    /**
     * Single-thread executor, so client cache refreshes run off the bridge thread one at a time in
     * submission order; it is shut down in onCatalystInstanceDestroy.
     */
    private final ExecutorService executorService;

    /**
     * Last pilot status received from JavaScript, reapplied by switchToNC, switchToPF and
     * switchToPJ when the environment group changes.
     */
    private boolean isPilot = false;
    private NotifierDeviceRegistration notifierDeviceRegistration;
    /**
     * Static, so native code can set it through the static setter and every module instance sees
     * the same value; cleared by cleanPendingOperation, by a NO_ACCOUNT_LOGGED event, or after
     * execution when proceedToHome is set.
     */
    private static RNPendingOperation pendingOperation;
    /**
     * Holds the parsed account list between the two PJ login steps; null until loginPJFirstStep
     * parses successfully, and reset after loginPJSecondStep uses it.
     */
    private AccountListHolder clientAccountPJ;

    /**
     * Account type code compared with the "tipoConta" field in login to choose the cooperative
     * login environment for tracking.
     */
    private static String COOP_ACCOUNT_TYPE_CODE = "18";
    /**
     * Upper bound used when packing pilot flags into crash keys; a list longer than this is spread
     * across numbered keys.
     */
    private static int FIREBASE_MAX_KEY_VALUE_LENGTH = 950;
    
    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    @Override
    public String getName() {
        return "BBRNLoginManager";
    }

    /**
     * Creates the session, then starts a cache refresh and sets tracking dimensions. Any exception
     * from conversion or tracking is only logged, and the server log save and the callback still
     * run, so JavaScript gets its reply even when the session could not be created.
     */
    @ReactMethod
    public void login(ReadableMap jsonObject, Callback callback) {
        try {
            SegmentedClientAccount clientAccount = ReactNativeUtils.convertToClient(jsonObject);
            login(clientAccount);
            // Runs on the executor so the bridge call does not wait for the refresh; the converted
            // account is captured by the lambda.
            executorService.execute(() -> ClientCache.refresh(getReactApplicationContext(), clientAccount.getClientMCI()));

            HashMap<String, String> multipleDimensions = new HashMap<>();
            // The authorization status becomes a dimension and a tracker value only when it is
            // non-empty; otherwise the tracking host gets an empty dimensions map.
            String autorizacao = jsonObject.getString("statusAutorizacaoTransacoesFinanceiras");
            if (!StringUtil.isEmptyString(autorizacao)) {
                multipleDimensions.put("Status", autorizacao);
                AppDynamicsTracker.getInstance(getReactApplicationContext()).setStatus(autorizacao);
            }

            // For example, tipoConta "18" tracks LOGIN_COOPERATIVA, and any other value, including
            // null, tracks LOGIN_PF.
            Tracker.track(COOP_ACCOUNT_TYPE_CODE.equals(jsonObject.getString("tipoConta"))
                    ? new KodiakHost(clientAccount.getClientMCI(), LoginEnvironment.LOGIN_COOPERATIVA, multipleDimensions)
                    : new KodiakHost(clientAccount.getClientMCI(), LoginEnvironment.LOGIN_PF, multipleDimensions));

            AppDynamicsTracker.getInstance(getReactApplicationContext()).setMci(clientAccount.getClientMCI());
            AppDynamicsTracker.getInstance(getReactApplicationContext()).setAgencyAccount(clientAccount.getClientBranch(),clientAccount.getAccountNumber());
            AppDynamicsTracker.getInstance(getReactApplicationContext()).setSegment(AccountType.fromCode(clientAccount.getClientSegmentTypeCode()).name());
            AppDynamicsTracker.getInstance(getReactApplicationContext()).setInstallation(AndroidUtil.verifyInstallerId(getReactApplicationContext()) ? "GPlay" : "Manual ou Debug");
            AppDynamicsTracker.getInstance(getReactApplicationContext()).setNickname(DeviceNicknameManager.getNickName( getReactApplicationContext() ) );
            AppDynamicsTracker.getInstance(getReactApplicationContext()).setAppVersion();

            BBRNInLoco.setAccountIdAlvotia(clientAccount.getClientMCI(), getReactApplicationContext().getApplicationContext());
        } catch (Exception e) {
            Logger.error(TAG, "Erro ao criar a sessão" + e);
        }
        // Outside the try block, so the log is saved and the callback invoked on both success and
        // failure.
        new ServerLoggerFactory().createLogger(getReactApplicationContext()).saveLog();
        callback.invoke();
    }

    /**
     * Shared by the JavaScript login and by loginPJSecondStep. The session is created first, then
     * the crash-key task and the access logger task start in the background. Because
     * isLightSession is read here, updateLoginType has to run before login for notification
     * registration to be skipped.
     */
    private void login(SegmentedClientAccount clientAccount) {
        Logger.info("PIWIK SE", "LOGIN");

        ApplicationSession.createSession(clientAccount);
        new SetupCrashlyticsKeysFromAS().execute(clientAccount);
        ActiveInstanceTask loggerTask = new ActiveInstanceTask(getReactApplicationContext(),
                new ServerInstanceLoggerCallback(getReactApplicationContext(),
                                                 clientAccount.getClientMCI(),
                                                 BBAnalytics.EventCategory.ACCESS.getLabel(),
                                                 clientAccount.getClientBranch(),
                                                 clientAccount.getAccountNumber(), "Login"));
        loggerTask.execute();

        // Não executar o registro de notificação ao realizar um "lightLogin":
        if (!isLightSession){
            BBRNNotificationManager.registerDeviceNotification(getReactApplicationContext());
        }
    }

    /**
     * Conversion errors are printed to standard output and swallowed; this method sends no reply
     * to JavaScript.
     */
    @ReactMethod
    public void selectAccountAndFinish(ReadableMap jsonObject){
        try{
            SegmentedClientAccount clientAccount = ReactNativeUtils.convertToClient(jsonObject);
            selectAccountAndFinish(clientAccount);
        }catch(Exception e){
            System.out.println(e.getMessage());
        }

    }
    /**
     * Posts the selection to the UI thread of the current activity, so a current activity has to
     * exist when this runs; the selection happens later, not before the method returns.
     */
    private void selectAccountAndFinish(final SegmentedClientAccount clientAccount){
        getReactApplicationContext().getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountSelectionManager.getInstance().setSelectedAccount(clientAccount);
            }
        });
    }

    @ReactMethod
    public void getUrl(Callback callback){
        callback.invoke(ServerConfig.getInstance().getURL());
    }

    /**
     * Sets the international environment directly, without the pilot or production choice that the
     * other switch methods make.
     */
    @ReactMethod
    public void switchToAAI(Callback callback) {
        ServerConfig.getInstance().changeEnvironmentGroupToAAI(getReactApplicationContext());
        ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_BBINTERNATIONAL);
        callback.invoke();
    }

    /**
     * Uses the PF environment group and then reapplies the stored pilot status, so the same pilot
     * choice as switchToPF follows.
     */
    @ReactMethod
    public void switchToNC(Callback callback) {
        ServerConfig.getInstance().changeEnvironmentGroupToPF(getReactApplicationContext());
        updatePilotoStatus(isPilot);
        callback.invoke();
    }

    @ReactMethod
    public void switchToPJ(Callback callback) {
        ServerConfig.getInstance().changeEnvironmentGroupToPJ(getReactApplicationContext());
        updatePilotoPJStatus(isPilot);
        callback.invoke();
    }

    /**
     * The callback is invoked whether or not the switch happened, so JavaScript cannot tell that a
     * store account skipped it.
     */
    @ReactMethod
    public void switchToPF(Callback callback) {
        if(!contaLoja) {
            ServerConfig.getInstance().changeEnvironmentGroupToPF(getReactApplicationContext());
            updatePilotoStatus(isPilot);
        }
        callback.invoke();
    }


    /**
     * Points the connector at PF, then selects pilot or production. For example, with pilotStatus
     * false and doForcePilot true, ENVIRONMENT_PILOT and the pilot configuration are chosen, yet
     * setPilot receives false.
     */
    @ReactMethod
    public void updatePilotoStatus(boolean pilotStatus) {
        isPilot = pilotStatus;
        RetrofitConfigureService.getInstance().switchToPF();
        if (isPilot || doForcePilot) {
            ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOT);
            RetrofitConfigureService.getInstance().changeConfigToPilot();
        } else {
            ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO);
            RetrofitConfigureService.getInstance().changeConfigToFull();
        }
        // Passes the requested status, not the value forced by doForcePilot.
        RetrofitConfigureService.getInstance().setPilot(isPilot);
    }

    @ReactMethod
    public void updatePilotoStatusWithCallback(boolean pilotStatus, Callback callback){
        updatePilotoStatus(pilotStatus);
        callback.invoke(true);
    }

    /**
     * PJ counterpart of updatePilotoStatus, with the same forcing rule but the PJ pilot and
     * production environments.
     */
    @ReactMethod
    public void updatePilotoPJStatus(boolean pilotStatus) {
        isPilot = pilotStatus;
        RetrofitConfigureService.getInstance().switchToPJ();
        if (isPilot || doForcePilot) {
            ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PILOTO_PJ);
            RetrofitConfigureService.getInstance().changeConfigToPilot();
        } else {
            ServerConfig.getInstance().setEnvironment(ServerConfig.ENVIRONMENT_PRODUCAO_PJ);
            RetrofitConfigureService.getInstance().changeConfigToFull();
        }
        RetrofitConfigureService.getInstance().setPilot(isPilot);
    }

    /**
     * Passes two ids to the callback: first the older id, which gets a resource for the
     * permission-denied case, then the current device id.
     */
    @ReactMethod
    public void getIds(Callback callback){
        callback.invoke(AndroidUtil.getOldDeviceId(getCurrentActivity(), R.string.app_permission_for_device_id_denied), AndroidUtil.getDeviceId(getCurrentActivity()));
    }

    @ReactMethod
    public void getIdGCS(Promise promise) {
        promise.resolve(AndroidUtil.getNewDeviceIdFromGcsSdk(getCurrentActivity()));
    }

    /**
     * Refreshes the id held by IdManager first, so that updateConnectorDeviceId copies the
     * refreshed device id into the connector configuration.
     */
    @ReactMethod
    public void updateIds(String deviceToken, Callback callback){
        IdManager.getInstance().updateId(getReactApplicationContext());
        updateConnectorDeviceId();
        callback.invoke();
    }

    /**
     * Sets only the light-session flag; updateLoginType also applies the login type switch and
     * feature flags.
     */
    @ReactMethod
    @Deprecated
    public void updateLoginLightSessionStatus(boolean isLightSession, Callback callback) {
        BBRNLoginManager.isLightSession = isLightSession;
        callback.invoke();
    }

    /**
     * Maps the numeric code to a LightMode and applies it in three places: the light-session flag
     * read by login, the login type switch and the feature flags. The promise then resolves with
     * null.
     */
    @ReactMethod
    public void updateLoginType(int loginType, Promise promise) {
        LightMode lightMode = LightMode.fromCode(loginType);
        BBRNLoginManager.isLightSession = lightMode.isLoginLight();
        LoginTypeSwitch.Companion.apply(getReactApplicationContext(), lightMode.toMap());
        FeatureFlags.getInstance().setLoginType(lightMode.toMap());
        promise.resolve(null);
    }

    @ReactMethod
    public void loginLightStep(Callback callback) {
        callback.invoke(isLightSession);
    }

    /**
     * If parsing throws, the error is logged and clientAccountPJ keeps whatever value it had
     * before.
     */
    @ReactMethod
    public void loginPJFirstStep(String jsonData) {
        try {
            clientAccountPJ = new JsonResponseParser<>(AccountListHolder.class)
                    .parse(jsonData);
        } catch (Exception e) {
            Logger.error(TAG, "Erro ao criar a sessão" + e);
        }
    }

    /**
     * Does nothing unless a first step left a parsed list. It builds the account from that list,
     * overrides branch, account number, holder and both MCIs from the payload, logs in, and clears
     * the list so each parsed list is used once.
     */
    @ReactMethod
    public void loginPJSecondStep(ReadableMap payload) {
        String dependenciaOrigem = payload.getString("dependenciaOrigem");
        String numeroContratoOrigem = payload.getString("numeroContratoOrigem");
        String titularidade = payload.getString("titularidade");

        if(clientAccountPJ != null) {
            SegmentedClientAccount client = new SegmentedClientAccount(clientAccountPJ);
            client.setClientBranch(dependenciaOrigem);
            client.setAccountNumber(numeroContratoOrigem);
            client.setHolder(titularidade);
            client.setClientPJMCI(String.valueOf(clientAccountPJ.getPjMci()));
            client.setClientMCI(String.valueOf(clientAccountPJ.getMci()));

            login(client);
            clientAccountPJ = null;
        }
    }

    /**
     * Static entry for native code to queue an operation without going through the bridge.
     */
    public static void setPendingOperation(RNPendingOperation pendingOperation) {
        BBRNLoginManager.pendingOperation = pendingOperation;
    }

    @ReactMethod
    public void setPendingOperation(String action, ReadableMap parameters){
        pendingOperation = RNPendingOperation.builder().withContext(getReactApplicationContext().getCurrentActivity()).withAction(action).withParameters(ReactNativeUtils.convertReadableMapToMap(parameters)).build();
    }

    /**
     * strategyName has to match an enum constant. An unknown name makes valueOf throw, which is
     * logged, and the previous pendingOperation is kept.
     */
    @ReactMethod
    public void setPendingOperation(String action, ReadableMap parameters, String strategyName, boolean proceedToHomeAfterExecute){
        try{
            Class strategy = RNPendingOperation.RNPendingOperationStrategyEnum.valueOf(strategyName).getStrategyType();
            pendingOperation = RNPendingOperation.builder().withContext(getReactApplicationContext().getCurrentActivity()).withAction(action).withParameters(ReactNativeUtils.convertReadableMapToMap(parameters)).withStrategy(strategy).proceedToHomeAfterExecute(proceedToHomeAfterExecute).build();
        }catch(Exception e){
            Logger.errorWithThrowable(TAG, "setPendingOperation: Invalid type of Action", e);
        }
    }

    /**
     * The callback is invoked only when a valid operation exists; otherwise JavaScript gets no
     * reply.
     */
    @ReactMethod
    public void getPendingOperation(Callback callback){
        if(pendingOperation != null && pendingOperation.isPendingOperationValid(getReactApplicationContext().getCurrentActivity())){
            callback.invoke(pendingOperation.getAction(), ReactNativeUtils.convertMapToReadableMap(pendingOperation.getParameters()));
        }
    }

    /**
     * Does nothing without a current activity. It always registers the event when an activity
     * exists, and requests the store evaluation only when the flag is true.
     */
    @ReactMethod
    public void encouragesEvaluation(boolean nextVersionOnPlayStore){
        if (getCurrentActivity() != null) {
            AppEvaluation appEvaluation = new AppEvaluation(getCurrentActivity());
            appEvaluation.registerEvent();

            if ( nextVersionOnPlayStore) {
                appEvaluation.requestStoreEvaluation();
            }
        }
    }

    /**
     * Same as encouragesEvaluation, but the flag triggers the in-app evaluation flow instead of
     * the store one.
     */
    @ReactMethod
    public void encouragesInAppEvaluation(boolean nextVersionOnPlayStore){
        if (getCurrentActivity() != null) {
        AppEvaluation appEvaluation = new AppEvaluation(getCurrentActivity());
        appEvaluation.registerEvent();

        if (nextVersionOnPlayStore) {
            appEvaluation.requestInAppEvaluation();
        }
        }

    }

    /**
     * Unlike the other two evaluation methods, it requests a store evaluation with no flag, after
     * setting the event threshold to 3 before registering the event.
     */
    @ReactMethod
    public void encouragesEvaluationAfterTransaction(){
        if (getCurrentActivity() != null) {
            AppEvaluation appEvaluation = new AppEvaluation(getCurrentActivity());
            appEvaluation.setEventThreshold(3);
            appEvaluation.registerEvent();
            appEvaluation.requestStoreEvaluation();
        }
    }
    /**
     * Session logout happens only for a logged-in session. Saving false to IdManager and clearing
     * the account id run in every case, which undoes what useNewId saved.
     */
    @ReactMethod
    public void logout() {
        if(ApplicationSession.isLoggedIn()) {
            ApplicationSession.logout();
        }
        IdManager.getInstance().saveInfo(false);
        BBRNInLoco.clearAlvotiaAccountId(getReactApplicationContext().getApplicationContext());
    }

    @ReactMethod
    public void cleanSession(){
        HeaderInterceptor.cleanSession();
    }

    /**
     * Three paths. A payload with "accountPJ" builds a PJ account from its enterprise key,
     * optional password and subaccount, selects it and executes. Otherwise the client is
     * converted: when not logged in it is selected, and when logged in the session has to exist
     * and match, or the method logs and returns without invoking the callback. A null payload
     * executes directly.
     */
    @ReactMethod
    public void checkAndExecutePendingOperationForAccount(ReadableMap parameters, Callback callback){
        try {
            if(parameters != null) {
                if(parameters.hasKey("accountPJ")){
                    final SegmentedClientAccount pjAccount = new SegmentedClientAccount();
                    pjAccount.setjKey(parameters.getMap("accountPJ").getString("enterpriseKey"));

                    if(parameters.hasKey("password")){
                        pjAccount.setPassword(parameters.getString("password"));
                    }

                    if(parameters.hasKey("subaccount")){
                        ReadableMap subaccount = parameters.getMap("subaccount");
                        // Branch and number are joined with their digits, e.g. branch 1234 with
                        // digit 5 becomes "1234-5".
                        String branch = subaccount.getInt("branch") + "-" +  subaccount.getInt("branch_digit");
                        String number = subaccount.getInt("number") + "-" +  subaccount.getInt("number_digit");
                        pjAccount.setClientBranch(branch);
                        pjAccount.setAccountNumber(number);
                    }
                    AccountSelectionManager.getInstance().setSelectedAccount(pjAccount);
                    executePendingOperation(callback);

                    // Returns so that the generic account conversion below is not applied to the
                    // PJ payload.
                    return;
                }
                SegmentedClientAccount clientAccount = ReactNativeUtils.convertToClient(parameters);
                Boolean isAlreadyLogged = parameters.getBoolean("logged");

                if (!isAlreadyLogged) {
                    // Selection is posted to the UI thread, so executePendingOperation below may
                    // run before the account is actually selected.
                    selectAccountAndFinish(clientAccount);
                } else {
                    if (!ApplicationSession.isLoggedIn()) {
                        Logger.error(TAG, "Não foi possível iniciar a pending operation. Cliente não está logado.");
                        return;
                    }

                    if (!LoginUtil.validateAccounts(clientAccount, ApplicationSession.getInstance().getAccount())) {
                        Logger.error(TAG, "Não foi possível iniciar a pending operation. Cliente logado difere do cliente recebido.");
                        return;
                    }
                }
            }
            executePendingOperation(callback);
        } catch (Exception e) {
            Logger.error(TAG, "Erro ao executar pending operation" + e);
        }
    }

    /**
     * A pending operation whose action contains "tela/" is kept and reported as done while nobody
     * is logged in, so it waits for a session. Otherwise an existing operation runs and is cleared
     * only when proceedToHome is set; without that flag it stays for a later call. With no
     * operation the callback gets true.
     */
    @ReactMethod
    public void executePendingOperation(Callback callback) {
        if (pendingOperation != null && !StringUtil.isEmptyString(pendingOperation.getAction()) &&
                !ApplicationSession.isLoggedIn() && pendingOperation.getAction().contains("tela/")){
            callback.invoke(true);
            return;
        }
        if (pendingOperation != null) {
            pendingOperation.executePendingOperation(getReactApplicationContext(), callback);
            if(pendingOperation.isProceedToHome()){
                pendingOperation = null;
            }
        } else {
            callback.invoke(true);
        }
    }

    @ReactMethod
    public void cleanPendingOperation(){
        pendingOperation = null;
    }

    @ReactMethod
    public void configureAppDinamics(){
        AppDynamicsTracker.getInstance(getCurrentActivity()).start();
    }

    /**
     * The promise is resolved with null rather than rejected when keys are missing or encryption
     * throws, so JavaScript has to test for null. The success event is logged before the null
     * check, so a null result logs both the success and the null events.
     */
    @ReactMethod
    public void encryptPassword(String clientPassword, Promise promise) {
        AnalyticsTracker.logFirebaseEvent("GCS_SDK_ENCRYPT", null, getReactApplicationContext());
        KeyService keyService = KeyServiceFactory.getKeyService((android.app.Application) getReactApplicationContext().getApplicationContext());
        try {
            String enPass = null;
            if(keyService.hasKeys()) enPass = keyService.encrypt(clientPassword);
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_ENCRYPT_SUCCESS", null, getReactApplicationContext());
            if(enPass == null) {
                Map<String, String> parms = new HashMap<>();
                parms.put("keysForamInicializadas", keyService.hasKeys() ? "true" : "false");
                AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", "GCS_SDK_ENCRYPTED_PASSWORD_IS_NULL", getReactApplicationContext());
                AnalyticsTracker.logFirebaseEvent("GCS_SDK_ENCRYPTED_PASSWORD_IS_NULL", parms, getReactApplicationContext());
            }
            promise.resolve(enPass);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> parms = new HashMap<>();
            // getCanonicalName returns null for local and anonymous classes, so an empty string is
            // sent in that case.
            parms.put("exception", e.getClass().getCanonicalName() != null?e.getClass().getCanonicalName():"");
            AnalyticsTracker.trackActionEvent("GCS_SDK", "internal", "GCS_SDK_ENCRYPT_EXCEPTION", getReactApplicationContext());
            AnalyticsTracker.logFirebaseEvent("GCS_SDK_ENCRYPT_EXCEPTION", parms, getReactApplicationContext());
            promise.resolve(null);
        }
    }

    /**
     * Deletes the stored preference keyed by each AppFeature label. An error stops the loop, so
     * later features keep their values.
     */
    @ReactMethod
    public void resetNativeAppsPiloto(){
        try{
            for (AppFeature appFeature: AppFeature.values()) {
                new SharedPreferenceUtils<String>(String.class).deleteFromSharedPreference(getReactApplicationContext(), appFeature.getLabel());
            }
        }catch(Exception e){
            Logger.errorWithThrowable(TAG, "resetNativeAppsPiloto. Erro ao apagar os dados", e);
        }
    }

    /**
     * Stores the app name as both key and value, which lets resetNativeAppsPiloto remove it when
     * the name matches an AppFeature label. A missing "nomeAplicativo" raises JSONException, which
     * is logged.
     */
    @ReactMethod
    public void updateNativeAppsPiloto(ReadableMap appsPiloto){
        try{
            JSONObject jsonAppsPiloto= ReactNativeUtils.convertMapToJson(appsPiloto);
            String nomeAplicativo = jsonAppsPiloto.get("nomeAplicativo").toString();
            new SharedPreferenceUtils<String>(String.class).saveOnSharedPreference(getReactApplicationContext(), nomeAplicativo, nomeAplicativo);
        }catch(JSONException e){
            Logger.errorWithThrowable(TAG, "UpdateNativeAppsPiloto. Erro ao converter os dados", e);
        }
        
    }

    /**
     * With an "mci" key it builds an account with dashed branch and account, a fresh bbcode and
     * its HMAC, and the new device id. Without that key, bbcode and HMAC stay null and idGCS stays
     * an empty string. Either path then needs an IDH; if none is stored and generating one fails,
     * only falhaIHD is called.
     */
    @ReactMethod
    public void getParameterLogin(ReadableMap mci, Callback callback,Callback falhaIHD){

        String bbcode = null;
        String HMAC = null;
        String idGCS = "";

        if(mci.hasKey("mci")) {
            br.com.bb.android.accountmanager.ClientAccount clientAccount = new br.com.bb.android.accountmanager.ClientAccount();
            // getDadoComDigito turns the raw values into dashed form, e.g. "12345" becomes
            // "1234-5".
            clientAccount.setAccountNumber(getDadoComDigito(mci.getString("conta")));
            clientAccount.setClientBranch(getDadoComDigito(mci.getString("agencia")));

            // The MCI is accepted as a number or a string; any other type leaves the account MCI
            // unset.
            ReadableType t = mci.getType("mci");
            if(ReadableType.Number.equals(t)) {
                String mci1 = mci.getInt("mci") + "";
                clientAccount.setClientMCI(mci1);
            } else if(ReadableType.String.equals(t)) {
                String mci2 = mci.getString("mci");
                clientAccount.setClientMCI(mci2);
            }

            // The bbcode has a random suffix, so each call yields a new bbcode and HMAC.
            bbcode = getHashBBCode(getReactApplicationContext(), clientAccount);
            BBCodeService bbCodeService = new BBCodeService();
            HMAC = bbCodeService.bbCodeHMACHash(getReactApplicationContext(), bbcode);

            String oldId = AndroidUtil.getDeviceId(getCurrentActivity());
            String gcsId = AndroidUtil.getNewDeviceIdFromGcsSdk(getCurrentActivity());
            // idGCS becomes null when the new id equals the old one, so only a distinct new id is
            // sent.
            if(oldId.equals(gcsId)) {
                idGCS = null;
            } else {
                idGCS = gcsId;
            }
        }
        // Generation is attempted only when the stored IDH is empty, because of short-circuit
        // evaluation.
        if(StringUtil.isEmptyString(IDHManager.getInstance().getIDH()) && !processIDH(getCurrentActivity())){
            falhaIHD.invoke();
        }else {
            String idDefault = AndroidUtil.getDeviceId(getCurrentActivity());
            String idNotificacao = BBRNNotificationManager.getNotificationId(getCurrentActivity());
            // Argument order: IDH, notification id, device id, bbcode, HMAC, idGCS.
            callback.invoke(
                    IDHManager.getInstance().getIDH(),
                    idNotificacao,
                    idDefault,
                    bbcode,
                    HMAC,
                    idGCS
            );
        }
    }

    /**
     * The callback gets no arguments on success and the exception message on failure.
     */
    @ReactMethod
    public void selectAccount(ReadableMap jsonObject, Callback callback) {
        try {
            SegmentedClientAccount clientAccount = ReactNativeUtils.convertToClient(jsonObject);
            AccountSelectionManager.getInstance().setSelectedAccount(clientAccount);
            callback.invoke();
        } catch (Exception e) {
            callback.invoke(e.getMessage());
        }
    }

    /**
     * Generates the IDH on the calling thread and returns true only when generateIDH returns
     * normally. The listed connection and response exceptions and MessageErrorException all lead
     * to false; unchecked exceptions propagate to the caller.
     */
    private boolean processIDH(Activity context) {
        try {
            Logger.debugChunked("Login", "Processando IDH");
            IDHManager.generateIDH(context);
            return true;
        } catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException | ResponseWithErrorException | CouldNotDecompressResponseException e) {
            Logger.error("IDH", "Erro ao obter o IDH." + e.getMessage());
            return false;
        } catch (MessageErrorException e) {
            Logger.error("IDH", "Erro ao obter o IDH." + e.getMessage());
        }
        return false;
    }

    /**
     * Stops the executor and the device registration receiver when the bridge is torn down.
     * Refreshes already queued may still run.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        executorService.shutdown();
        LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(notifierDeviceRegistration);
    }

    /**
     * Sends the same device id as a query parameter for one server configuration and as a header
     * for another; nothing is added when the id is null.
     */
    public void updateConnectorDeviceId(){
        Context context = getReactApplicationContext().getApplicationContext();
        Map<String, String> idDispositivo = new HashMap<>();
        String deviceId = AndroidUtil.getDeviceId(context);
        if(deviceId != null) {
            idDispositivo.put("idDispositivo", deviceId);
            RetrofitConfigureService.getInstance().addParameterOnServerConfigMap(BBRNNativeConstants.get("CENTRALIZADOR_SERVER"), idDispositivo);
            RetrofitConfigureService.getInstance().addHeaderOnServerConfigMap(BBRNNativeConstants.get("GRAFENO_SERVER"), idDispositivo);
        }
    }

    /**
     * Checks accountPF, then accountPJ, then accountNC, and org.json get throws JSONException if a
     * needed key is missing. A PF branch "1234" with digit "5" gives "1234-5". For PJ it scans the
     * accounts for one whose number and digit equal the contract number, and the last match sets
     * the branch. The NC branch is used as stored, and "" is returned when nothing applies.
     */
    private String getBranchWithDigit(JSONObject accountMCI, SegmentedClientAccount segmentedClientAccount) throws JSONException  {
        String branch = "";
        String accountNumber;
        if(((JSONObject) accountMCI.get("accountPF")).has("branch")){
            branch = ((JSONObject) accountMCI.get("accountPF")).getString("branch")+ "-" +((JSONObject) accountMCI.get("accountPF")).getString("branch_digit");
        }else if(((JSONObject) accountMCI.get("accountPJ")).has("enterpriseKey") && ((JSONObject) accountMCI.get("accountPJ")).has("accounts")) {
            accountNumber = segmentedClientAccount.getContractNumber();
            JSONArray array = ((JSONObject) accountMCI.get("accountPJ")).getJSONArray("accounts");
            for (int i = 0; i < array.length(); i++){
                if((((JSONObject) array.get(i)).getString("number") + "-" + ((JSONObject) array.get(i)).getString("number_digit")).equalsIgnoreCase(accountNumber)) {
                    branch = ((JSONObject) array.get(i)).getString("branch")+ "-" + ((JSONObject) array.get(i)).getString("branch_digit");
                }
            }
        } else if(((JSONObject) accountMCI.get("accountNC")).has("branch")){
            branch = ((JSONObject) accountMCI.get("accountNC")).getString("branch");

        }


        return branch;
    }

    /**
     * Returns the biometry of the first of PF, PJ and NC that has one, or "" when none does;
     * SetupCrashlyticsKeysFromAS treats "" as no biometry.
     */
    private String getBiometry(JSONObject accountMCI) throws JSONException {
        String biometry = "";
        if(((JSONObject) accountMCI.get("accountPF")).has("biometry")){
            biometry = ((JSONObject) accountMCI.get("accountPF")).getString("biometry");
        }else if (((JSONObject) accountMCI.get("accountPJ")).has("biometry")){
            biometry = ((JSONObject) accountMCI.get("accountPJ")).getString("biometry");
        }else if (((JSONObject) accountMCI.get("accountNC")).has("biometry")){
            biometry = ((JSONObject) accountMCI.get("accountNC")).getString("biometry");
        }
        return biometry;

    }

    /**
     * Same structure as getBranchWithDigit. For PJ the result is the matched entry's formatted
     * number, which equals the contract number ignoring case, or "" when nothing matches.
     */
    private String getNumberWithDigit(JSONObject accountMCI, SegmentedClientAccount segmentedClientAccount) throws JSONException  {
        String accountNumber = "";
        if(((JSONObject) accountMCI.get("accountPF")).has("number")){
            accountNumber = ((JSONObject) accountMCI.get("accountPF")).getString("number")+ "-" +((JSONObject) accountMCI.get("accountPF")).getString("number_digit");
        }else if(((JSONObject) accountMCI.get("accountPJ")).has("enterpriseKey") && ((JSONObject) accountMCI.get("accountPJ")).has("accounts")) {
            String contractNumber = segmentedClientAccount.getContractNumber();
            JSONArray array = ((JSONObject) accountMCI.get("accountPJ")).getJSONArray("accounts");
            for (int i = 0; i < array.length(); i++){
                if((((JSONObject) array.get(i)).getString("number") + "-" + ((JSONObject) array.get(i)).getString("number_digit")).equalsIgnoreCase(contractNumber)) {
                    accountNumber = ((JSONObject) array.get(i)).getString("number")+ "-" + ((JSONObject) array.get(i)).getString("number_digit");
                }
            }
        } else if(((JSONObject) accountMCI.get("accountNC")).has("accountNumber")){
            accountNumber = ((JSONObject) accountMCI.get("accountNC")).getString("accountNumber");

        }
        return accountNumber;
    }

    private class SetupCrashlyticsKeysFromAS extends AsyncTask<SegmentedClientAccount, Void, String> {

        @Override
        protected String doInBackground(SegmentedClientAccount... params) {
            try {
                SegmentedClientAccount segmentedClientAccount = params[0];
                String strClientList = AsyncLocalStorageUtil.getItemImpl(ReactDatabaseSupplier.getInstance(getReactApplicationContext()).getReadableDatabase(), "@ClientList");
                JSONArray arrayClientList = new JSONArray(strClientList);
                JSONArray array;

                for (int i = 0; i < arrayClientList.length(); i++) {
                    if (((JSONObject) arrayClientList.get(i)).getString("mci").equalsIgnoreCase(segmentedClientAccount.getClientMCI())) {
                        JSONArray accounts = ((JSONObject) arrayClientList.get(i)).getJSONArray("accounts");
                        if (accounts != null) {
                            boolean hasBiometry = false;
                            for (int j = 0; j < accounts.length(); j++) {
                                String branch = getBranchWithDigit((JSONObject) accounts.get(j), segmentedClientAccount);
                                String accountNumber = getNumberWithDigit((JSONObject) accounts.get(j), segmentedClientAccount);
                                // An account counts only when both dashed branch and number match.
                                // hasBiometry is reassigned on every match, so the last matching
                                // account decides.
                                if (branch.equalsIgnoreCase(segmentedClientAccount.getClientBranch())&& accountNumber.equalsIgnoreCase(segmentedClientAccount.getContractNumber())) {
                                    String biometry = getBiometry((JSONObject) accounts.get(j));
                                    hasBiometry = !biometry.isEmpty();
                                }
                            }
                            EventLogger.setCrashKey("AccountHasBiometry", String.valueOf(hasBiometry));
                        }

                        array = ((JSONObject)arrayClientList.get(i)).getJSONArray("pilot");
                        int countPilotFlagsKeys = 0;
                        String flags = "";

                        // Agrupa as flags separadas por "|" em chaves numeradas de até FIREBASE_MAX_KEY_VALUE_LENGTH caracteres
                        if (array != null) {
                            // With a limit of 950, flags of 500, 400 and 100 characters trace as
                            // follows: 500+400 fits, giving "A|B" of 901 characters; 901+100
                            // exceeds the limit, so key #0 gets "A|B" and "C" starts a new chunk,
                            // written as key #1 after the loop. The separator is not counted in
                            // the check.
                            for (int j = 0; j < array.length(); j++) {
                                if (flags.length()+array.getString(j).length() <= FIREBASE_MAX_KEY_VALUE_LENGTH) {
                                    flags += ( flags.isEmpty() ? "" : "|" ) + array.getString(j);
                                } else {
                                    EventLogger.setCrashKey("AccountsPilotFlags" + "#" + countPilotFlagsKeys, flags);
                                    countPilotFlagsKeys += 1;
                                    flags = array.getString(j);
                                }
                            }
                        }

                        // Writes the last chunk, which is an empty string when the pilot list is
                        // empty.
                        EventLogger.setCrashKey("AccountsPilotFlags" + "#" + countPilotFlagsKeys, flags);

                        EventLogger.setCrashKey("LastAccountAccess", ((JSONObject)arrayClientList.get(i)).getString("lastaccess"));
                    }
                }

                // Set after the loop whether or not a client matched; "YES" means more than one
                // client is stored.
                EventLogger.setCrashKey("AirPlaneMode", AndroidUtil.isAirplaneModeOn(getReactApplicationContext().getContentResolver()));
                EventLogger.setCrashKey("Carrier", AndroidUtil.getMobileCarrier(getReactApplicationContext()));
                EventLogger.setCrashKey("InstalationType", AndroidUtil.verifyInstallerId(getReactApplicationContext()) ? "GPlay" : "Manual ou Debug");
                EventLogger.setCrashKey("MultipleAccountManagerAccounts", (arrayClientList.length() > 1) ? "YES" : "NO");

            } catch (Exception e) {
                BBAnalytics.getInstance(getReactApplicationContext()).trackEventWithLabel(ErrorCode.SYSTEM_ERROR_CATEGORY.getValue(), ErrorCode.ERROR_ACTION.getValue(), e.getMessage());
                EventLogger.logCrashMessage("Quebra no método " + "SetupCrashlyticsKeysFromAS");
                EventLogger.recordCrash(e);
                Map<String, String> parms = new HashMap<>();
                parms.put("textoException", e.getMessage());
                AnalyticsTracker.logFirebaseEvent("BIOMETRY_KEY_ERROR", parms, getReactApplicationContext());
            }
            return "";
        }
    }
    /**
     * Moves the last character behind a dash as the check digit, e.g. "123456" becomes "12345-6";
     * the input needs at least one character.
     */
    private String getDadoComDigito(String dadoCru) {
        StringBuilder dadoComDigitoSB = new StringBuilder(dadoCru);
        dadoComDigitoSB.deleteCharAt(dadoCru.length() - 1);
        dadoComDigitoSB.append('-');
        int tamanhoDado = dadoCru.length();
        dadoComDigitoSB.append(dadoCru.charAt(tamanhoDado - 1));
        String dadoComDigito = dadoComDigitoSB.toString();
        return dadoComDigito;
    }

    /**
     * Concatenates branch, account, a 12-character hex suffix from a random UUID with its dashes
     * removed, and the MCI, then upper-cases and hashes the result. For example, branch "1234-5",
     * account "6789-0" and MCI "42" give "1234-56789-0" + suffix + "42"; upper-casing changes only
     * letters such as those in the suffix.
     */
    private static String getHashBBCode(Context context, br.com.bb.android.accountmanager.ClientAccount clientAccount) {
        String bbcodesuffix = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);

        StringBuilder baseBBCodeStringBuilder = new StringBuilder(clientAccount.getClientBranch());
        baseBBCodeStringBuilder.append(clientAccount.getAccountNumber());
        baseBBCodeStringBuilder.append(bbcodesuffix);
        baseBBCodeStringBuilder.append(clientAccount.getClientMCI());
        String baseBBCode = baseBBCodeStringBuilder.toString();
        baseBBCode = baseBBCode.toUpperCase();

        return BBCodeService.hash256(baseBBCode);
    }

    /**
     * Forwards the broadcast "deviceRegistered" extra, false when absent, to JavaScript as the
     * "DeviceRegisteredGoToHomePJ" event.
     */
    public class NotifierDeviceRegistration extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WritableMap userParams = Arguments.createMap();
            userParams.putBoolean("deviceRegistered", intent.getBooleanExtra("deviceRegistered", false));
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("DeviceRegisteredGoToHomePJ", userParams);}
    }

    /**
     * Registers for session events and listens for local broadcasts whose action equals getName(),
     * "BBRNLoginManager"; both the receiver and the executor are released in
     * onCatalystInstanceDestroy.
     */
    public BBRNLoginManager(ReactApplicationContext reactContext) {
        super(reactContext);
        EventManager.getInstance().register(this);
        notifierDeviceRegistration = new NotifierDeviceRegistration();
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(notifierDeviceRegistration,new IntentFilter(getName()) );
        executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onStateChanged(SessionEvent sessionEvent) {
        // Clearing here keeps an operation queued in one session from running after the account is
        // gone.
        if (sessionEvent == SessionEvent.NO_ACCOUNT_LOGGED) {
            pendingOperation = null;
        }
    }

    @ReactMethod
    public void onLoginInit(String notificationInitData) {

    }

    /**
     * Reports the static flag, which is set outside this class.
     */
    @ReactMethod
    public void isHeaderInterceptorReady(Promise promise) { promise.resolve(isHeaderInterceptorReady); }

    /**
     * Persists true in IdManager and tells the connector to use the new id; logout later saves
     * false.
     */
    @ReactMethod
    public void useNewId(Callback callback){
        IdManager.getInstance().saveInfo(true);
        RetrofitConfigureService.getInstance().setUseNewId(true);
        callback.invoke();
    }
}
