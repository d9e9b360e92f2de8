/*
 * Connects the session timer singleton session.SessionManager to the app's screens. It warns with
 * a dialog before expiry and keeps that dialog's text current. On expiry it sends a logout request
 * to the server and logs out locally. Construction registers it for login state events, and an
 * ACCOUNT_LOGGED event starts the timer with this object as its listener and registers it for
 * activity lifecycle callbacks. When a session expires with no current React activity, a flag in
 * shared preferences records it, and the next onActivityResumed consumes that flag to finish the
 * expiry.
 */
package app.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.listener.ActivityLifecicleListener;
import br.com.bb.android.connector.lib.BBNetworkOAuthManager;
import br.com.bb.android.connector.lib.ResponseNotifier;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.reactnative.manager.BundleManager;
import br.com.bb.android.reactnative.manager.ReactNativeActivityLifecycleListenerManager;
import br.com.bb.android.telas.BBDialogFragment;

import java.util.HashMap;

import analytics2.BBAnalytics;
import logging.Logger;
import event.SessionEventListener;
import event.EventManager;
import event.SessionEvent;
import session2.SessionListener;

public class SessionManager implements
        BBDialogFragment.FragmentDialogInterface, //callback do dialog da sessao
        ResponseNotifier, //callback relativo ao ServerConnector
        SessionEventListener, //callback relativo ao EventManager
        ActivityLifecicleListener, //inclui callback relativo aos metodos do ciclo de vida da activity
        SessionListener { //inclui callback relativo ao session.SessionManager

    private BBAnalytics helper;

    //dialogo que sera exibido
    private BBDialogFragment dialog = null;

    //objeto utilizado para sincronizar o acesso ao dialogo
    //quando o listener é chamado
    private Object lock = new Object();
    private Context context;
    /**
     * Set when the dialog is opened and cleared only by dismissDialog. While it is true,
     * onActivityResumed skips pingIfIdle.
     */
    private boolean dialogShown = false;

    /**
     * Package-private. Each instance adds itself to EventManager here, so creating it is enough to
     * receive onStateChanged.
     */
    SessionManager(Context context) {
        this.context = context;
        helper = BBAnalytics.getInstance(context);
        //registra listener de eventos de estado do login
        EventManager.getInstance().addListener(this);
    }

    private void clearLogoutFlag() {
        SharedPreferences sp = context
                .getSharedPreferences("shared_preference_logout", Context.MODE_PRIVATE);
        SharedPreferences.Editor newEditor = sp.edit();
        newEditor.remove("received_broadcast_logout");
        // commit writes before returning, unlike apply, and its boolean result is ignored.
        newEditor.commit();
    }

    /**
     * Requires a non-null dialog, and every caller checks for that first. Clearing both fields
     * lets the next warning create a fresh dialog.
     */
    private void dismissDialog() {
        dialog.dismiss();
        dialog = null;
        dialogShown = false;
    }

    //exibe caixa de aviso de expiracao
    private void showExpiryDialog(ReactNativeActivity activity) {

        if (activity == null) {
            return;
        }

        session.SessionManager sessionManager = session.SessionManager.getInstance();

        if (!sessionManager.isWarning()) {
            return;
        }

        // Holds lock so that a concurrent onResetTimer cannot null the dialog between these checks
        // and openDialog.
        synchronized (lock) {

            // A dialog that is no longer added is dismissed and dropped first, so the next check
            // creates a new one.
            if (dialog != null && !dialog.isAdded()) {
                dismissDialog();
            }

            //exibe apenas uma caixa de dialogo
            if (dialog == null || dialog.getDialog() == null) {
                dialog = BBDialogFragment.newDialog("Sua sessão irá expirar",
                        sessionManager.getRemainingText(), new int[]{
                                android.R.string.ok}, false, this);
            }
            // openDialog runs for a reused dialog too, not only for a newly created one.
            dialog.openDialog(activity.getSupportFragmentManager());
            dialogShown = true;
        }
    }

    private void setLogoutFlag() {
        SharedPreferences sp = context
                .getSharedPreferences("shared_preference_logout", Context.MODE_PRIVATE);
        SharedPreferences.Editor newEditor = sp.edit();
        newEditor.putBoolean("received_broadcast_logout", true);
        newEditor.commit();
    }

    //atualiza mensagem de aviso de expiracao
    private void updateMessage(final String message) {
        // Reads dialog without lock. The null check is repeated on the UI thread because
        // onResetTimer may clear the field in between.
        if (this.dialog == null || ReactNativeActivity.getCurrentReactActivity() == null) {
            return;
        }
        ReactNativeActivity.getCurrentReactActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.updateMessageText(message);
                }
            }
        });
    }

    private boolean hasLogoutFlag() {
        SharedPreferences sp = context
                .getSharedPreferences("shared_preference_logout", Context.MODE_PRIVATE);
        if (!sp.contains("received_broadcast_logout")) {
            return false;
        }

        // Because of the contains check above, the default passed here is never used.
        return sp.getBoolean("received_broadcast_logout", true);
    }

    //cria uma asynctask para de fato enviar as informacoes ao servidor
    private void logoutOnServer() {
        // The request runs off the main thread with an empty parameter map. Any exception is
        // logged at debug level and dropped, so the local logout does not wait for it or depend on
        // it.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    ServerConnector.getInstance().sendRequest(ServerRequest.createAServerRequest()
                            .requestingOn(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_URL_LOGOUT.toString()))
                            .addingAllParameters(new HashMap<>())
                            .withinContext(context.getApplicationContext()));
                } catch (Exception e) {
                    Logger.debugWithThrowable(SessionManager.class.getSimpleName(), "onLogOut.AsyncTask.doInBackground", e);
                }
                return null;
            }
        }.execute();

    }

    /**************************************************
     * <p>
     * Callbacks do session manager
     **************************************************/
    @Override
    public void missingThirtySeconds() {
        // The warning is shown only while the session is active and the current React activity
        // reports itself active.
        BaseActivity currentReactActivity = ReactNativeActivity.getCurrentReactActivity();
        if (session.SessionManager.getInstance().isSessionActive()) {
            if (currentReactActivity != null && currentReactActivity.isInstanceActive())
                showExpiryDialog(ReactNativeActivity.getCurrentReactActivity());
        }
    }

    @Override
    public void onResetTimer() {
        synchronized (this.lock) {
            if (dialog != null) {
                dismissDialog();
            }
        }
    }

    @Override
    public void sessionEnded() {
        // Expirou
        sessionExpired();
    }

    //callback para eventos de mudanca de estado de login
    @Override
    public void onStateChanged(SessionEvent event) {
        //no caso do usuario sair, encerra a sessao
        if (event == SessionEvent.NO_ACCOUNT_LOGGED) {
            session.SessionManager.getInstance().logout();
        }
        //caso o usuario entre, devera iniciar a sessao
        else if (event == SessionEvent.ACCOUNT_LOGGED) {
            // init receives this object and the current activity before start, so the timer
            // callbacks arrive here.
            session.SessionManager.getInstance().init(this, ReactNativeActivity.getCurrentReactActivity());

            session.SessionManager.getInstance().start();

            //registra listener de ciclo de vida da activity
            new ReactNativeActivityLifecycleListenerManager().addLifecicleListener(this);
        }

    }

    //callback para caso a chamada por algum motivo falhe
    @Override
    public void requestFailed(String url, StackTraceElement[] stackRef) {
        ServerConnector.getInstance().requestFailed(url, stackRef, context);
    }

    //callback para o caso de a chamada ser bem sucedida
    @Override
    public void requestSucceeded(String url) {
        // A successful refresh-token call does not restart the timer, while every other successful
        // request does.
        if (BBNetworkOAuthManager.getInstance(this.context).isRefreshTokenURL(url)) {
            return;
        }

        session.SessionManager.getInstance().restartTimer();
    }

    //callback para quando a sessao foi finalizada
    @Override
    public void sessionExpired() {
        //quando expirar da 'logout' na activity atual
        ReactNativeActivity currentActivity = ReactNativeActivity.getCurrentReactActivity();

        // The server request is started first and runs in the background while the local logout
        // proceeds.
        logoutOnServer();

        session.SessionManager.getInstance().logout();


        if (currentActivity == null) {
            setLogoutFlag();
        } else {
            new BundleManager().resetToLogin(currentActivity, ReactLoginActivity.class);
        }
    }

    //atualiza mensagem
    @Override
    public void updateTimer(String message) {
        updateMessage(message);
    }

    /**
     * ***********************************************
     * <p>
     * CALLBACKS DO DIALOG
     * ***********************************************
     */
    @Override
    public void onClickOnDialogButton(int id, int dialogId) {
        // The button id is ignored. An active session is bound again to the current activity and
        // pinged if idle, and an ended one is expired.
        session.SessionManager manager = session.SessionManager.getInstance();
        if (manager.isSessionActive()) {
            manager.init(this, ReactNativeActivity.getCurrentReactActivity());
            manager.pingIfIdle();
        } else {
            sessionExpired();
        }
    }

    /**
     * **********************************************
     * <p>
     * CALLBACKS DA ACTIVITY
     * **********************************************
     */
    @Override
    public void onActivityStarted() {
    }

    @Override
    public void onActivityStopped() {
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityResumed() {
        ReactNativeActivity currentActivity = ReactNativeActivity.getCurrentReactActivity();
        session.SessionManager manager = session.SessionManager.getInstance();
        // Binds the timer again to the activity just resumed, on every resume.
        manager.init(this, currentActivity);

        // An active session is pinged unless the warning dialog is open, and in that case the
        // logout flag is never read.
        if (manager.isSessionActive()) {
            if (!dialogShown) {
                manager.pingIfIdle();
            }
            return;
        }

        // For example, sessionExpired ran with no activity and set the flag. This resume clears
        // it, asks showExpiryDialog for the warning (shown only in the timer's warning state),
        // refreshes its text and calls sessionExpired again. That call now finds an activity and
        // resets to login, and it also sends another server logout request.
        if (hasLogoutFlag()) {
            clearLogoutFlag();
            showExpiryDialog(currentActivity);
            updateMessage(manager.getRemainingText());
            sessionExpired();
        }
    }

    /**
     * Returns false so the key event is not consumed here, and onBackPressed below does the same
     * for the back key.
     */
    @Override
    public boolean onActivityReceiveKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onActivityDestroyed() {
    }

    @Override
    public void onActivityFinishCreate(Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
