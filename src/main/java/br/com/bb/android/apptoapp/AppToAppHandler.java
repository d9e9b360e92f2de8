/*
 * Runs the device-authorization flow started by another app. onReceive reads a client id and a
 * card id from the intent and adds this device's id. It checks and left-pads those values and
 * finds the matching local account, then a background task asks the server whether the device is
 * authorized. An authorized device goes to continueForAuthorizedDevice, which either starts login
 * when the session belongs to another client or calls authorizeNewDevice. Every other outcome
 * returns a numeric code to the caller through switchApp. All state lives in the one static
 * instance, so onReceive must run first, and each onReceive that has extras overwrites the fields
 * left by the previous flow.
 */
package br.com.bb.android.apptoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.AppInfoHelper;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.protocols.observer.EndApplicationListener;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;
import br.com.bb.android.util.parser.JsonResponseParser;

import java.util.HashMap;
import java.util.Map;

import app.request.ServiceRequestExecutor;

import app.login2.ReactLoginLauncher;

import session2.ApplicationSession;
import session.SessionAccount;

/**
 * Singleton class responsible for app-to-app communication and authentication
 *
 */
@Deprecated
public class AppToAppHandler{

    /*tamanhos*/
    public static final int DEVICE_ID_SIZE = 32;

    /* Intent em sí */
    private static final String APP_TO_APP = "APP_TO_APP";
    /**
     * Pending-operation action used when login starts from AppToAppOurocardActivity.
     */
    private static final String APP_TO_APP_OUROCARD = "APP_TO_APP_OUROCARD";

    /* labels */
    public static final String LABEL_CODIGO_LIBERACAO = "codigoLiberacao";
    /**
     * These keys name both the intent extras read in onReceive and the parameters sent to the
     * authorization service; the device-id key is only sent, never read from the intent.
     */
    public static final String LABEL_IS_AUTHORIZED_CLIENTE_MCI = "clienteMci";
    public static final String LABEL_IS_AUTHORIZED_DISPOSITIVO_ID = "idDispositivo";
    public static final String LABEL_IS_AUTHORIZED_OUROCARD_ID = "ourocardId";

    /* Códigos de retorno */
    public static final int RETURN_CODE_SUCCESS = 0;
    /**
     * Codes sent back under "returnCode"; only a zero code yields RESULT_OK when the caller is an
     * Activity.
     */
    public static final int RETURN_CODE_MCI_NOT_FOUND = 1000;
    public static final int RETURN_CODE_MISSING_PARAMETER = 2000;
    public static final int RETURN_CODE_NETWORK_ERROR = 3000;
    public static final int RETURN_CODE_UNAUTHORIZED_DEVICE = 4000;

    /* Strings que precisam de manter internas */
    private static final String EXTRA_APP_TO_APP_FIRST_STEP = "EXTRA_APP_TO_APP_FIRST_STEP";

    /**
     * Set by each onReceive that has extras; its runtime type decides the path taken in
     * authorizeNewDevice, startLoginActivity and switchApp. The singleton keeps this reference
     * until the next onReceive replaces it.
     */
    private Context mContext;
    private String mci;
    /**
     * Account cached by getAccountForMCI for the current client id.
     */
    private ClientAccount account;
    private String deviceId;
    private String ourocardId;
    /**
     * Last authorized server answer, set in continueForAuthorizedDevice and read by
     * getEnableDeviceCode; clear leaves it in place.
     */
    private ConsultarAutorizacaoDispositivoDTO dto;

    private static AppToAppHandler instance;

    static {
        // Created eagerly in the static initializer, so getInstance always returns the same
        // non-null object.
        instance = new AppToAppHandler();
    }

    private AppToAppHandler() {

    }

    public static AppToAppHandler getInstance() {
        return instance;
    }

    /**
     * Authorize new device, calling activity based on what context object is
     * running
     */
    public void authorizeNewDevice() {
        // An exact class match is needed, so a subclass of AppToAppOurocardActivity takes the else
        // branch. That branch reads dto, which continueForAuthorizedDevice sets before calling
        // here, and it starts the screen in a new task because mContext need not be an Activity.
        if (mContext.getClass() == AppToAppOurocardActivity.class) {
            ((AppToAppOurocardActivity) mContext).authorizeNewDevice();
        } else {
            Intent intent = new Intent(mContext, AppToAppActivity.class);
            intent.putExtra(LABEL_CODIGO_LIBERACAO, dto.getNumeroCadastramentoEquipamentoSolicitante());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }


    /**
     * Inner task that reads the handler's current client id, ids and context when it runs; its own
     * dto field shadows the handler's.
     */
    class CheckDeviceAuthorizationTask extends ParallelAsyncTask<Void, Void, Void> {

        ConsultarAutorizacaoDispositivoDTO dto;
        Integer errorCode;
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Map<String, String> args = new HashMap<>();
                // The ids sent here are the zero-padded values from onReceive.
                args.put(LABEL_IS_AUTHORIZED_CLIENTE_MCI, mci);
                args.put(LABEL_IS_AUTHORIZED_DISPOSITIVO_ID, deviceId);
                args.put(LABEL_IS_AUTHORIZED_OUROCARD_ID, ourocardId);

                ServerRequest request = ServerRequest.createAServerRequest()
                        .requestingOn("/servico/ServicoConsultarAutorizacaoDispositivo/consultarAutorizacaoDispositivo")
                        .addingAllParameters(args)
                        .withinContext(mContext);

                ServiceRequestExecutor<ConsultarAutorizacaoDispositivoDTO> executor = new ServiceRequestExecutor<>(request, new JsonResponseParser<>
                        (ConsultarAutorizacaoDispositivoDTO.class), mContext, null);
                executor.execute();
                // The result may be null, and onPostExecute treats null as an unauthorized device.
                dto = executor.getResult();

            } catch (Exception e) {
                // Any failure, including a parse failure, is reported as a network error.
                errorCode = RETURN_CODE_NETWORK_ERROR;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Trata erro
            if (errorCode != null) {
                // This runs on the UI thread after doInBackground; an exception always wins over
                // any partial result.
                switchApp(mContext, errorCode);

                // Dispositivo autorizado!!! Continua...
            } else if (dto != null && dto.isEquipamentoAutorizado()) {
                // The task's answer is handed over here and becomes the handler's dto.
                continueForAuthorizedDevice(dto);

                // Dispositivo não autorizado, volta para o app de origem com erro
            } else {
                // A null answer or a false flag both end here with code 4000.
                switchApp(mContext, RETURN_CODE_UNAUTHORIZED_DEVICE);
            }
        }
    }

    /**
     * Check if client device is authorized
     */
    public void checkDeviceAuthorization () {
        // Each call starts a new task; nothing prevents two checks from overlapping.
        new CheckDeviceAuthorizationTask().execute();
    }

    /**
     * Clean all information and references
     */
    public void clear() {
        // Only the ids and the cached account are reset; dto and mContext survive until
        // overwritten.
        mci = null;
        account = null;
        deviceId = null;
        ourocardId = null;
    }

    /**
     * After application finds an authorized device, decides the flux of login based on this device's state.
     * @param dto
     */
    public void continueForAuthorizedDevice(ConsultarAutorizacaoDispositivoDTO dto) {
        this.dto = dto;

        SessionAccount account = null;
        try {
            account = ApplicationSession.getInstance().getAccount();
        } catch (Exception e) {

            // A failure while reading the session counts the same as having no logged-in user.
            account = null;
        }

        // Verifica se o cliente está logado
        if (account == null || account.getClientMCI() == null
                || !account.getClientMCI().equals(getAccountForMCI().getClientMCI())) {

            // Login is required unless the session's client id equals the requested account's. For
            // example, session id "A" with requested "B" leads here.
            startLoginActivity();
        } else {
            authorizeNewDevice();
        }
    }

    /**
     * Try to find account with given mci
     * @return
     */
    public ClientAccount getAccountForMCI() {
        // A cache hit returns without listing the stored accounts again.
        if (account != null && account.getClientMCI() != null && account.getClientMCI().equals(mci)) return account;
        if (mci == null) return null;

        // The first stored account with an equal client id wins and is cached for later calls.
        for (br.com.bb.android.accountmanager.ClientAccount acc : AppInfoHelper.listAccountsBasic(mContext)) {
            String accMci = acc.getClientMCI();
            if (accMci != null && accMci.equals(mci)) {
                account = acc;
                return acc;
            }
        }
        return null;
    }

    public String getEnableDeviceCode() {
        if (dto != null && dto.getNumeroCadastramentoEquipamentoSolicitante() != null) {
            // The Integer is turned into text by concatenation, so 42 becomes "42".
            return dto.getNumeroCadastramentoEquipamentoSolicitante() + "";
        }
        return "";
    }

    /**
     * Entry point of app-to-app communication. Responsible for analysing data provided by the intent and check if the device can be authorized.
     * @param context
     * @param intent
     */
    public void onReceive (Context context, Intent intent) {

        // Sem extras, vai embora antes de fazer bagunça
        Bundle extras = intent.getExtras();
        if (extras == null) {
            // Returns without touching any field, so mContext and the ids of the previous flow
            // remain.
            return;
        }

        mContext = context; // sempre guarda o contexto

        // Pega parâmetros passados pelo movapp
        mci = intent.getStringExtra(LABEL_IS_AUTHORIZED_CLIENTE_MCI);
        ourocardId = intent.getStringExtra(LABEL_IS_AUTHORIZED_OUROCARD_ID);
        // The device id comes from this device, never from the intent.
        deviceId = AndroidUtil.getDeviceId(context);

        int errorCode = 0;

        // Não recebeu MCI
        if (mci == null || mci.isEmpty()
                // Não recebeu deviceId
                || deviceId == null || deviceId.isEmpty()
                // Não recebeu ourocardID
                || ourocardId == null || ourocardId.isEmpty()) {
            errorCode = RETURN_CODE_MISSING_PARAMETER;
        }

        // Arruma tamanho dos ids pra consistência
        if (errorCode == 0) {
            // Ids are left-padded with '0' to 32 characters. For example, a 6-character id gets 26
            // zeros, while an id of 32 or more characters is kept as is.
            if (deviceId.length() < DEVICE_ID_SIZE) {
                deviceId = StringUtil.stringPaddingWithChatNTimes(deviceId, '0',
                        DEVICE_ID_SIZE - deviceId.length(), StringUtil.StringPadding.LEFT);
            }
            if (ourocardId.length() < DEVICE_ID_SIZE) {
                ourocardId = StringUtil.stringPaddingWithChatNTimes(ourocardId, '0',
                        DEVICE_ID_SIZE - ourocardId.length(), StringUtil.StringPadding.LEFT);
            }

            // Procura a conta para o mci
            if (getAccountForMCI() == null) {
                errorCode = RETURN_CODE_MCI_NOT_FOUND;
            }
        }

        // Request do serviço de autorização de dispositivo roda um AsyncTask
        if (errorCode == 0) {
            // The check is asynchronous; its outcome arrives later through the task's
            // onPostExecute.
            checkDeviceAuthorization();
        } else {
            switchApp(mContext, errorCode);
        }
    }

    /**
     * Handle switching to the app that initiated app-to-app
     * @param context
     */
    public void switchApp(Context context, int errorCode) {
        // State is cleared first so the next flow starts without the old ids or account.
        clear();

        Intent res = new Intent("br.com.bb.oewallet.intent.action.LOGIN_WITH_MOV_APP");
        res.putExtra("returnCode", errorCode);

        // When the stored context is not an Activity, the result goes out as a broadcast, any
        // session is ended, and the given context is closed.
        if (!(this.mContext instanceof Activity)) {
            // The broadcast goes out through the context argument, while the branch is chosen by
            // the stored mContext.
            context.sendBroadcast(res);
            if (ApplicationSession.isLoggedIn()) {
                ApplicationSession.getInstance().endSession();
            }
            if (context instanceof EndApplicationListener) {
                ((EndApplicationListener) context).onEndApplication();
            } else if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (this.mContext instanceof Activity) {
            Activity a = (Activity) this.mContext;
            // On success no extras are set; any other code is returned with RESULT_CANCELED and a
            // "returnCode" extra.
            if (errorCode == RETURN_CODE_SUCCESS) {
                a.setResult(Activity.RESULT_OK);
            } else {
                Intent intent = new Intent();
                intent.putExtra("returnCode", errorCode);
                a.setResult(Activity.RESULT_CANCELED, intent);
            }


            a.finish();
        }
    }

    /**
     * starts the login activity
     */
    public void startLoginActivity() {
        // The login screen class is chosen by ReactLoginLauncher for this context.
        Intent newIntent = new Intent(mContext, ReactLoginLauncher.getLoginActivityClass(mContext));
        fillLoginAccountInfo(mci, newIntent);

        Boolean isOurocard = mContext instanceof AppToAppOurocardActivity;
        String action = isOurocard ? APP_TO_APP_OUROCARD : APP_TO_APP;
        // The strategy is the same in both cases; only the action differs between the two entry
        // activities.
        RNPendingOperation.Builder builder = RNPendingOperation.builder().withContext(mContext).withAction(action)
                .proceedToHomeAfterExecute(false)
                .withStrategy(RNPendingOperation.RNPendingOperationStrategyEnum.APP_TO_APP_OUROCARD.getStrategyType());

        newIntent.putExtra(ReactLoginActivity.PARAM_PENDING_OPERATION, builder.build());

        // The login result comes back to AppToAppOurocardActivity.onActivityResult, which reruns
        // onReceive when the result is OK.
        if (isOurocard) {
            ((AppToAppOurocardActivity)mContext).startActivityForResult(newIntent, AppToAppOurocardActivity.REQUEST_CODE_APP_TO_APP_OUROCARD);
        } else {
            // A new task is needed because mContext may not be an Activity here.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(newIntent);
        }
    }

    /**
     * Fill account information on the intent passed as param
     * @param mci
     * @param i
     */
    private void fillLoginAccountInfo (String mci, Intent i) {
        // Only the first stored account with the requested id fills the intent; when none matches,
        // no account extras are added.
        for(ClientAccount acc: AppInfoHelper.listAccountsBasic(mContext)) {
            if (acc.getClientMCI().equals(mci)) {
                i.putExtra("branch", acc.getClientBranch());
                i.putExtra("number", acc.getAccountNumber());
                i.putExtra("holder", acc.getHolder());
                i.putExtra("shouldSetTheme", true);
                i.putExtra("loginComponentMode", "loginWithAccountMode");
                break;
            }
        }
    }

}
