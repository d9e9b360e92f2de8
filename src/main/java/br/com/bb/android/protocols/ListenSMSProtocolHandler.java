/*
 * Drives an SMS confirmation step. handle registers a local UrlCodeReceiver for "BB_SMS_RECEIVER",
 * shows a blocking progress dialog, starts SmsRequestTask and restarts PingSMSService. When the
 * receiver reports back through onFinish, the code it carries is sent as "tokenLiberacao" to the
 * handler of the confirmation action, and the receiver is removed. finish and finishWithError
 * close the dialog and keyboard and re-dispatch the current action, the latter with an "erro"
 * parameter. The constructor (protocol, flags, service URL) and handle (context, action, receiver,
 * dialog) set the state these callbacks share, so handle must run before any of them.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.R;
import br.com.bb.android.ResponsiveApplication;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.actioncallback.RequestOnTransactionalAreaSMSFlowAreaActionCallback;
import br.com.bb.android.actioncallback.TransactionalActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.sms.PingSMSService;
import br.com.bb.android.sms.SMSActivity;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import logging.Logger;

import session2.ProtocolRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import app.sms.FinishListener;
import app.sms.SmsRequestTask;
import app.sms.UrlCodeReceiver;

/**
 * Implementação back-end do Protocolo <code>SMS</code>.
 * Inicia o receiver de envio para o servidor da API.
 * Trata o retorno do próprio Receiver para dar continuidade a operação.
 */
public class ListenSMSProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A>, FinishListener, br.com.bb.android.protocols.OnFinishRequestingSMS {

    public static final String TAG = ListenSMSProtocolHandler.class.getSimpleName();

    private Context mContext;
    private BBProtocol mBBProtocol;
    /**
     * Chooses in encodeTokenPayload between hashing the token and passing it through unchanged;
     * starts false.
     */
    private boolean mIsEncription = false;
    /**
     * True when the protocol parameters hold "cadastroContaDigital" with any value. The token then
     * goes through encodeTokenPayload, and requestConfirmation skips the SMS-flow callback.
     */
    private boolean mIsContaDigital;
    private boolean mIsAberturaContaMei;
    private UrlCodeReceiver mReceiver;
    private ProgressDialog mProcessDialog;
    /**
     * Action given to handle, used whenever the protocol itself supplies no action.
     */
    private String mAction;
    /**
     * Service URL from the "urlServico" parameter. When present, handle trims the action and turns
     * "%2F" into "/" before SmsRequestTask gets it.
     */
    private String mUrlServico;
    /**
     * Stays null unless "areaInterna" is present; requestConfirmation only checks whether it is
     * set.
     */
    private Boolean mAreaInterna;

    public ListenSMSProtocolHandler(Object... params) {

    }

    /**
     * Flags are read only when the parameter map exists. With a null map both flags stay false and
     * mAreaInterna and mUrlServico stay null.
     */
    public ListenSMSProtocolHandler(BBProtocol protocol) {
        this.mBBProtocol = protocol;
        if (mBBProtocol.getParameters() == null)
            return;
        this.mIsContaDigital = mBBProtocol.getParameters().get("cadastroContaDigital") != null;
        this.mIsAberturaContaMei = mBBProtocol.getParameters().get("aberturaContaMEI") != null;
        if (mBBProtocol.getParameters().get("areaInterna") != null) {
            this.mAreaInterna = Boolean.valueOf(mBBProtocol.getParameters().get("areaInterna"));
        }
        mUrlServico = mBBProtocol.getParameters().get("urlServico");
    }

    /**
     * Removes the receiver after seven minutes through a Handler bound to the calling thread's
     * looper, so a reply that never comes does not leave it registered. If onFinish already
     * removed it, unregisterReceiver throws IllegalArgumentException, which is logged.
     */
    private void configureTimerToUnregister(final Context context, final UrlCodeReceiver receiver) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (context != null) {
                    try {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
                    } catch (IllegalArgumentException e) {
                        Logger.warningWithThrowable(TAG, "Trying to unregister SMS Receiver that's already unregistered", e);
                    }
                }
            }
        }, 7 * 60 * 1000); // 7 minutes
    }

    /**
     * Re-dispatches the protocol's action, or the action given to handle when the protocol has
     * none, with "erro" set to message in the shared parameter map. The callback depends on the
     * activity type, checking the external container first; any other context gets a null
     * callback. A ProtocolExecutorConfigException is only logged.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void goToErrorScreen(Context context, String message) {
        String action;
        if (mBBProtocol.getAction() != null) {
            action = mBBProtocol.getAction();
        } else {
            action = mAction;
        }
        try {
            TransactionalActionCallback callback = null;
            if (context instanceof BaseExternalContainerFragmentActivity) { // BaseExternalContainerFragmentActivity context
                callback = new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity) context);
            } else if (context instanceof BaseFragmentContainerActivity) { // BaseFragmentContainerActivity context
                callback = new RequestOnTransactionalAreaSMSFlowAreaActionCallback((BaseFragmentContainerActivity) context);
            }
            mBBProtocol.getParameters().put("erro", message);
            new ProtocolAccessor(action, context).getProtocolHandler().handle(context, callback, action, mBBProtocol.getParameters(), null);
        } catch (ProtocolExecutorConfigException e) {
            Logger.error(TAG, "Erro ao executar o protocolo.");
        }

    }

    /**
     * Same dispatch as goToErrorScreen without adding "erro"; the map still holds everything
     * merged in handle.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void goToWaitScreen(Context context) {
        String action;
        if (mBBProtocol.getAction() != null) {
            action = mBBProtocol.getAction();
        } else {
            action = mAction;
        }
        try {
            TransactionalActionCallback callback = null;
            if (context instanceof BaseExternalContainerFragmentActivity) { // BaseExternalContainerFragmentActivity context
                callback = new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity) context);
            } else if (context instanceof BaseFragmentContainerActivity) { // BaseFragmentContainerActivity context
                callback = new RequestOnTransactionalAreaSMSFlowAreaActionCallback((BaseFragmentContainerActivity) context);
            }
            new ProtocolAccessor(action, context).getProtocolHandler().handle(context, callback, action, mBBProtocol.getParameters(), null);
        } catch (ProtocolExecutorConfigException e) {
            Logger.error(TAG, "Erro ao executar o protocolo. MSG: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Passes the received code on to the confirmation step. Unlike the error and wait paths, the
     * action comes from getActionFromProcolAction, with mAction as the fallback.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private void requestConfirmation(Context context, String pauseToken) {

        // A fresh map is used only when the protocol has none; otherwise the protocol's own map is
        // changed in place.
        Map<String, String> parameters;
        if (mBBProtocol.getParameters() == null) {
            parameters = new HashMap<String, String>();
        } else {
            parameters = mBBProtocol.getParameters();
        }

        //Caso a operação precise realizar o DeviceId + Token, este trato é realizado aqui.
        parameters.put("tokenLiberacao", mIsContaDigital ? encodeTokenPayload(context, pauseToken) : pauseToken);
        try {
            String action;
            if (mBBProtocol.getActionFromProcolAction() != null) {
                action = mBBProtocol.getActionFromProcolAction();
            } else {
                action = mAction;
            }
            TransactionalActionCallback callback = null;
            // Example: with no conta digital flag, no urlServico and a
            // BaseFragmentContainerActivity, the SMS-flow callback is used. With urlServico set
            // and no areaInterna, the same activity gets RequestOnTransactionalAreaActionCallback.
            if (!mIsContaDigital && (mAreaInterna != null || mUrlServico == null) && context instanceof BaseFragmentContainerActivity) {
                callback = new RequestOnTransactionalAreaSMSFlowAreaActionCallback((BaseFragmentContainerActivity) context);
            } else if (context instanceof BaseFragmentContainerActivity) { // BaseFragmentContainerActivity context
                callback = new RequestOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
            } else if (context instanceof BaseExternalContainerFragmentActivity) { // BaseExternalContainerFragmentActivity context
                callback = new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity) context);
            } else if (context instanceof ResponsiveApplication) { //Application Context

                // With only the application context there is no activity to render into, so
                // SMSActivity starts in a new task and the handler dispatch below is skipped.
                Intent intent = new Intent(context, SMSActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("action", mBBProtocol.getBBProtocol().getAction());
                intent.putExtra("type", mBBProtocol.getBBProtocol().getType());

                // Only non-empty values become extras; keys with null or empty values are dropped.
                for (String keys : parameters.keySet()) {
                    if (!StringUtil.isEmptyString(parameters.get(keys))) {
                        intent.putExtra(keys, parameters.get(keys));
                    }
                }


                context.startActivity(intent);
                return;
            }
            // Reached with a null callback when the context matches none of the types above.
            new ProtocolAccessor(action, context).getProtocolHandler().handle(context, callback, action, parameters, null);
        } catch (ProtocolExecutorConfigException e) {
            Logger.error(TAG, "Erro ao executar o protocolo.");
        }
    }

    /**
     * When mIsEncription is set, returns the SHA-512 of the device ID followed by the token;
     * otherwise returns the token unchanged. The parameter hides the mContext field.
     */
    public String encodeTokenPayload(Context mContext, String token) {
        if (mIsEncription) {
            return AndroidUtil.getSHA512(AndroidUtil.getDeviceId(mContext) + token);
        } else {
            return token;
        }
    }

    /**
     * Success path: closes the dialog and the soft keyboard, then goes to the wait screen. The
     * context must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public void finish(Context context) {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
        }

        View viewtoclose = ((BaseActivity) context).getCurrentFocus();
        if (viewtoclose != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewtoclose.getWindowToken(), 0);
        }

        goToWaitScreen(context);
    }

    /**
     * Error path. It does the same cleanup as finish, then calls goToErrorScreen, which stores
     * message as "erro".
     */
    @Override
    public void finishWithError(Context context, String message) {
        if (mProcessDialog != null) {
            mProcessDialog.dismiss();
        }

        View viewtoclose = ((BaseActivity) context).getCurrentFocus();
        if (viewtoclose != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(viewtoclose.getWindowToken(), 0);
        }

        goToErrorScreen(context, message);
    }

    /**
     * Order matters: the receiver is registered before the SMS request starts so a fast reply is
     * not missed, and parameters are merged before SmsRequestTask reads them.
     */
    @Override
    public void handle(Context context, ActionCallback<T, A> viewHolder, String action, Map<String, String> parameters, ProtocolRequest request) {

        // Kept in fields because onFinish and the screen changes run later and need them.
        this.mContext = context;
        this.mAction = action;
        // With a service URL, only the text before the first "&" is kept as the action, so "x&y=1"
        // becomes "x". nextToken throws NoSuchElementException when the action holds only "&"
        // characters or is empty.
        if (mUrlServico != null) {
            StringTokenizer st = new StringTokenizer(mAction, "&");
            mAction = st.nextToken();
            mUrlServico = mUrlServico.replace("%2F", "/");
        }
        // A new receiver is made on each call; it gets this handler and reports back through
        // onFinish.
        mReceiver = new UrlCodeReceiver(this, mBBProtocol);

        IntentFilter filter = new IntentFilter("BB_SMS_RECEIVER");
        filter.setPriority(Integer.MAX_VALUE);

        // Registered and unregistered through LocalBroadcastManager; a failed unregister is logged.
        try {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
            configureTimerToUnregister(context, mReceiver);
        } catch (Exception e) {
            // If registering fails, removal is attempted so no half-registered receiver remains;
            // the timer is not scheduled in that case.
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mReceiver);
            } catch (IllegalArgumentException e1) {
                Logger.warningWithThrowable(TAG, "Trying to unregister SMS Receiver that's already unregistered", e1);
            }
        }

        // Incoming values overwrite protocol parameters of the same name. SmsRequestTask, the
        // error and wait screens and requestConfirmation all read this merged map.
        if (parameters != null && parameters.size() > 0) {
            for (String key : parameters.keySet()) {
                mBBProtocol.getParameters().put(key, parameters.get(key));
            }
        }

        // Back key and outside touch cannot cancel it. This class dismisses it in finish,
        // finishWithError and onFinish, and SmsRequestTask also receives it.
        mProcessDialog = new ProgressDialog(context);
        mProcessDialog.setIndeterminate(true);
        mProcessDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProcessDialog.setMessage(context.getResources().getString(R.string.app_wait_message));
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDialog.show();
        // The task gets the merged parameters, both flags, the decoded URL, the dialog and this
        // handler.
        new SmsRequestTask(context, mBBProtocol.getParameters(), mIsContaDigital, mIsAberturaContaMei, mUrlServico, mProcessDialog, this).execute();

        // Stopping first means a running instance is stopped before the new start command.
        final Intent intent = new Intent(mContext, PingSMSService.class);
        mContext.stopService(intent);
        mContext.startService(intent);

        // Sent after the receiver, task and service are set up; no receiver for this action is
        // registered in this class.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(new Intent("release-sms-received-intent"));
    }

    @Override
    public void onFinish(Context context, UrlCodeReceiver receiver) {
        requestConfirmation(context, receiver.getCode());
        if (mProcessDialog != null && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            Logger.info(TAG, "Receiver unregistered");
        } catch (IllegalArgumentException e) {
            Logger.warningWithThrowable(TAG, "Trying to unregister SMS Receiver that's already unregistered", e);
        }
    }

    public static interface OnFinishRequestingSMS {

        public abstract void finish();
    }

}
