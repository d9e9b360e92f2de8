/*
 * Runs a push-notification challenge for a client account and handles the reply. startChallenge
 * registers the activity as push listener, marks it as waiting, and sends the challenge on the
 * calling thread through PushChallengeTask. An immediate failure shows an error dialog. Otherwise
 * a background thread waits 30 seconds and shows an error if the activity is still waiting.
 * submitChallenge is the reply path: it clears the listener and the waiting flag, runs
 * LoginRestTask, and on a result passes the account data, login flags and notification message to
 * the protocol handler for the notification URL. Both paths lock on the activity and share the
 * static loading dialog.
 */
package app.location;

import br.com.bb.android.BBFirebaseInstanceIDListenerService;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.telas.BBDialogFragment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;
import login.LoginRestTask;
import login.LoginResult;

import java.util.HashMap;
import java.util.Map;

public class PushChallengeController {

    /** Push challenge types sent as "tipoDesafioPush". */
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;

    /**
     * Boxed forms of the same three values, matching the Integer type of startChallenge's
     * challengeType.
     */
    public static final Integer PUSH_CHALLENGE_TYPE_1 = 1;
    public static final Integer PUSH_CHALLENGE_TYPE_2 = 2;
    public static final Integer PUSH_CHALLENGE_TYPE_3 = 3;

    private static final String TAG = PushChallengeController.class.getName();

    /**
     * Static, so each new controller replaces the dialog that submitChallenge and any pending
     * timeout thread will dismiss; the last one constructed wins.
     */
    private static LoadingDialogFragment loadingDialog;

    private BaseActivity activity;
    private String title;
    /**
     * On an immediate failure this is overwritten with the task's error. Otherwise it keeps the
     * constructor's value, so the timeout dialog shows the message passed in, or the generic error
     * when none was given.
     */
    private String resultMessage;

    /**
     * Only handed to PushChallengeTask, which calls it from onPostExecute after a send with no
     * recorded error.
     */
    public interface FinishCallback {

        void finish();
    }

    /**
     * Leaves title null, so an immediate failure falls back to the app_error title.
     */
    public PushChallengeController(BaseActivity activity, LoadingDialogFragment loadingDialog) {
        this.activity = activity;
        // Writes the shared static field through this, not a per-instance one.
        this.loadingDialog = loadingDialog;
        this.resultMessage = null;
    }

    public PushChallengeController(BaseActivity activity, LoadingDialogFragment loadingDialog, String title, String resultMessage) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
        this.title = title;
        this.resultMessage = resultMessage;
    }

    /**
     * Uses the two-argument constructor, so no custom title or preset message is shown.
     */
    public static void showChallenge(BaseActivity activity, LoadingDialogFragment loadingDialog, final ClientAccount clientAccount, final int pushChallengeType) {
        PushChallengeController controller = new PushChallengeController(activity, loadingDialog);
        controller.startChallenge(clientAccount, pushChallengeType);
    }

    public static void submitChallenge(final BaseActivity activity, final ClientAccount clientAccount, final Notification notification) {
        // Locking on the activity orders this against the timeout thread's check. Once the waiting
        // flag is cleared here, that thread finds it false and shows no timeout dialog.
        synchronized (activity) {

            // Unregistering first keeps later pushes from reaching this activity while the login
            // runs.
            BBFirebaseInstanceIDListenerService.setPushListener(null);
            activity.setWaitingPush(false);

            LoginRestTask loginRest = new LoginRestTask(activity, new SegmentedClientAccount(clientAccount), new LoginRestTask.Callback() {
                @Override
                public LoginResult onResult(LoginResult loginResult) {
                    final Map<String, String> params = new HashMap<>();
                    // A null login result is treated as failure: the else branch shows a generic
                    // error and nothing is forwarded.
                    if (loginResult != null) {
                        params.put("dependenciaOrigem", clientAccount.getClientBranch());
                        params.put("numeroContratoOrigem", clientAccount.getAccountNumber());
                        params.put("titularidade", String.valueOf(clientAccount.getHolder()));
                        params.put("mci", clientAccount.getClientMCI());
                        params.put("nome", clientAccount.getClientName());
                        params.put("imagem", clientAccount.getClientImage());
                        // toString is called directly on each indicator, so every one must be set
                        // on a non-null login result.
                        params.put("indBBCode", loginResult.getIndBBCode().toString());
                        params.put("indPushAtivo", loginResult.getIndPushAtivo().toString());
                        params.put("indCartaoAtivo", loginResult.getIndCartaoAtivo().toString());
                        params.put("indBiometria", loginResult.getIndBiometria().toString());
                        params.put("indContaDigital", loginResult.getIndContaDigital().toString());

                        // The notification's message text is forwarded as the push token.
                        params.put("tokenPush", notification.getNotificationMessage());
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        String url = notification.getActionUrl();
                        try {
                            final ProtocolAccessor<Object, BaseActivity> protocolAccessor;
                            protocolAccessor = new ProtocolAccessor<Object, BaseActivity>(url, activity);
                            // The protocol registered for the URL supplies the callback. That
                            // callback goes to the handler with the same URL, the parameter map
                            // and the account.
                            ActionCallback alternativeURL = ProtocolsConfig.getInstance().getProtocol(url).getActionCallback(activity, url);
                            protocolAccessor.getProtocolHandler().handle(activity, alternativeURL, url, params, clientAccount);
                        } catch (ProtocolExecutorConfigException | InstantiationException | IllegalAccessException | ProtocolNotFoundException e) {
                            // Lookup or instantiation failures are only printed. The loading
                            // dialog was already dismissed and no dialog replaces it.
                            e.printStackTrace();
                        }
                    } else {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }

                        BBDialogFragment.newDialog(activity.getString(R.string.service_error_message), activity.getString(R.string.app_forgot_password_error_message), new int[]{R.string.ok}, true)
                                .openDialog(activity.getSupportFragmentManager());
                    }
                    return null;
                }
            });
            loginRest.execute();
        }
    }

    /**
     * sendChallenge is called directly instead of through execute, so the request runs on this
     * thread and the empty FinishCallback is not invoked on this path.
     */
    public void startChallenge(final ClientAccount clientAccount, Integer challengeType) {

        // The cast requires the activity to implement BBNotificationListener. Any other activity fails with
        // ClassCastException before anything is sent.
        BBFirebaseInstanceIDListenerService.setPushListener((br.com.bb.android.notifications.BBNotificationListener) activity);
        // When the activity is a ReactLoginActivity, the account is also stored in that class's
        // static field.
        if(activity instanceof ReactLoginActivity){
            ReactLoginActivity.clientAccount = clientAccount;
        }
        // Set before sending so that submitChallenge and the timeout thread see a pending
        // challenge.
        activity.setWaitingPush(true);
        PushChallengeTask task = new PushChallengeTask(activity, clientAccount, challengeType, new FinishCallback() {
            @Override
            public void finish() {

            }
        });

        task.sendChallenge();

        // finished is true only when the send threw one of the exceptions the task catches, so
        // this branch is the immediate-failure path.
        if (task.isFinished()) {
            resultMessage = task.getErrorMessage();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Dialogs open only while the activity reports itself active; the waiting flag is
            // cleared either way.
            if (activity.isInstanceActive()) {
                BBDialogFragment dialog = null;
                if (resultMessage != null) {
                    // Example: with the two-argument constructor, title is null, so the dialog
                    // pairs the app_error string with the exception's message.
                    dialog = BBDialogFragment.newDialog(StringUtil.isEmptyString(title) ? activity.getString(R.string.app_error) : title, resultMessage, new int[]{R.string.ok}, true);
                } else {
                    // Reached when the recorded exception carried no message.
                    dialog = BBDialogFragment.newDialog(activity.getString(R.string.service_error_message), activity.getString(R.string.app_forgot_password_error_message), new int[]{R.string.ok}, true);
                }

                dialog.openDialog(activity.getSupportFragmentManager());
            }
            activity.setWaitingPush(false);
        } else {
            // Aguarda a resposta do push por 30 segundos antes de exibir o erro
            Thread timeoutThread = new Thread() {
                public void run() {
                    try {
                        // 30000 ms is the 30-second wait. If submitChallenge handles a reply in
                        // that time it clears the waiting flag, and no timeout dialog follows.
                        Thread.sleep(30000);
                        synchronized (activity) {
                            // The listener is cleared after the wait whether or not a reply
                            // arrived.
                            BBFirebaseInstanceIDListenerService.setPushListener(null);

                            // The dialogs and their fragment transactions belong to the main thread.
                            if (activity.isInstanceActive()) {
                                if (activity.isWaitingPush()) {
                                    activity.runOnUiThread(() -> {
                                        BBDialogFragment dialog = null;
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                        }

                                        if (resultMessage != null) {
                                            // Unlike the immediate-failure path, title is used as
                                            // given here, with no app_error fallback.
                                            dialog = BBDialogFragment.newDialog(title, resultMessage, new int[]{R.string.ok}, true);
                                            dialog.openDialog(activity.getSupportFragmentManager());
                                        } else {
                                            dialog = BBDialogFragment.newDialog(activity.getString(R.string.service_error_message), activity.getString(R.string.app_forgot_password_error_message), new int[]{R.string.ok}, true);
                                            dialog.openDialog(activity.getSupportFragmentManager());
                                        }
                                    });
                                }
                            } else {
                                // An inactive activity gets no dialog, but the loading dialog is
                                // still dismissed on the main thread.
                                activity.runOnUiThread(() -> {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                });
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupted wait only logs the error. No dialog is shown, and the
                        // finally block still clears the flag.
                        Logger.error(TAG, activity.getString(R.string.service_error_message));
                    } finally {
                        // Runs after the lock is released, on a normal, interrupted or any other
                        // exit from the thread.
                        activity.setWaitingPush(false);
                    }
                }
            };
            timeoutThread.start();
        }
    }
}
