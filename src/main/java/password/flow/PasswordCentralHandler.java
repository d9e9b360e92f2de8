/*
 * Handles a password-change request: it shows a loading dialog that cannot be cancelled, then in a
 * background task builds a client account from the request map, logs it in and picks the next step
 * from the login flags. A digital account goes straight to the password-change screen. Otherwise a
 * passed BBCode challenge opens a screen with the decoded token, and if that is not possible a
 * push challenge or an error dialog follows. The loading dialog is kept in a field so that each
 * branch can either dismiss it or hand it to the push challenge controller.
 */
package password.flow;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.bbcode.BBCodeChallenge;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.controller.domain.BBCodeChallengeResult;
import br.com.bb.android.nativescreen.lib.Handler;
import br.com.bb.android.telas.BBDialogFragment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import app.location.PushChallengeController;
import login.AccountLoginService;
import login.LoginResult;
import logging.Logger;
import screens.ScreenLauncher;

import java.util.HashMap;
import java.util.Map;

public class PasswordCentralHandler implements Handler {

    /**
     * A new one is created on each handle call and shared with that call's background task.
     */
    private LoadingDialogFragment loadingDialog;

    /**
     * Starts a push challenge in MODE_2 with the given title and error text. Used only when the
     * request carries its own error message; without one, the flow calls showChallenge in MODE_1
     * instead.
     */
    private static void openRedirect(final BaseActivity baseActivity, final LoadingDialogFragment loadingDialog, final ClientAccount clientAccount, final String title, final String errorMessage) {
        PushChallengeController pushChallengeController = new PushChallengeController(baseActivity,
                loadingDialog, title, errorMessage);
        pushChallengeController.startChallenge(clientAccount, PushChallengeController.MODE_2);
    }

    /**
     * Fills a new account from the required "agencia", "conta" and "titularidade" keys and the
     * optional "nome" and "image" keys, then replaces it with the store's findLogon result. Any
     * exception, including a missing required key reported by getParam, is logged and makes the
     * result null.
     */
    private ClientAccount buildAccount(final Context context, final Map<String, String> data) {

        ClientAccount clientAccount = new ClientAccount();
        AccountStore accountStore = AccountStoreHolder.get(context);
        try {
            clientAccount.setClientBranch(StringUtil.putHyphenInBranchOrAccount(getParam(data, "agencia")));
            clientAccount.setAccountNumber(StringUtil.putHyphenInBranchOrAccount(getParam(data, "conta")));
            clientAccount.setHolder(getParam(data, "titularidade"));

            // Optional keys are checked with containsKey first, so their absence does not throw
            // and discard the whole account.
            if (data.containsKey("nome")) {
                clientAccount.setClientName(getParam(data, "nome"));
            }
            if (data.containsKey("image")) {
                clientAccount.setClientImage(getParam(data, "image"));
            }

            // The store's result replaces the locally built object and is what the caller
            // receives.
            clientAccount = accountStore.findLogon(clientAccount);

        } catch (Exception e) {
            Logger.error("PasswordCentralHandler", "Param not found: " + e);
            clientAccount = null;
        }
        return clientAccount;
    }

    /**
     * Only an absent key throws; a key that is present but mapped to null returns null without
     * error.
     */
    private String getParam(Map<String, String> data, String key) throws Exception {
        if (!data.containsKey(key)) {
            throw new Exception("Param not found");
        } else {
            return data.get(key);
        }
    }

    /**
     * Shows nothing when isInstanceActive is false. An empty or null service message gives the
     * fixed requirements-not-met title and text; any other message is shown under the login-error
     * title. The cast relies on the BaseActivity check in handle.
     */
    private void showErrorDialog(Activity activity, String errorMessageService) {
        if (((BaseActivity) activity).isInstanceActive()) {
            BBDialogFragment newDialog;
            if (StringUtil.isEmptyString(errorMessageService)) {
                newDialog = BBDialogFragment.newDialog(activity.getString(R.string.app_forgot_password_requisitos_nao_preenchidos),
                        activity.getString(R.string.app_forgot_password_requisitos_alteracao_senha), new int[]{R.string.ok}, true);
            } else {
                newDialog = BBDialogFragment.newDialog(activity.getString(R.string.app_login_error),
                        errorMessageService, new int[]{R.string.ok}, true);
            }
            newDialog.openDialog(((BaseActivity) activity).getSupportFragmentManager());
        }
    }

    @Override
    public void handle(final Activity activity, final Map<String, String> data) {

        // Every later cast to BaseActivity depends on this check; other activities are ignored
        // without any dialog.
        if (!(activity instanceof BaseActivity)) {
            return;
        }

        // The loading dialog goes on the platform fragment manager, while the error dialogs use
        // the support fragment manager.
        loadingDialog = new LoadingDialogFragment();
        loadingDialog.setCancelable(false);
        loadingDialog.show(activity.getFragmentManager(), LoadingDialogFragment.TAG);

        // Login, challenges and screen launches all run inside doInBackground; the task returns no
        // result.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // buildAccount returns null when "agencia", "conta" or "titularidade" is absent.
                // The flow then stops with the error dialog.
                ClientAccount clientAccount = buildAccount(activity, data);
                // Either value is null when its key is absent. The redirect path is used only
                // after a passed BBCode challenge. The error message picks between default and
                // service texts and between the two push challenge modes.
                String caminhoRedirect = data.get("urlRedirecionamento");
                String errorMessageService = data.get("mensagemErroRedirecionamento");
                // A null account here means buildAccount failed or findLogon returned null; the
                // error dialog then shows the service message, or the default requirements text if
                // there is none.
                if (clientAccount == null) {
                    loadingDialog.dismiss();
                    showErrorDialog(activity, errorMessageService);
                    return null;
                }

                SegmentedClientAccount segmentedClientAccount = new SegmentedClientAccount(clientAccount);
                AccountLoginService accountLoginService = new AccountLoginService();
                LoginResult loginResult = accountLoginService.login(activity, segmentedClientAccount);

                // Runs before loginResult is checked, so the saved-id flag is stored even when
                // login fails.
                IdManager.getInstance().saveInfo(clientAccount.isIdSalvo());

                // A null loginResult leads to the service-error dialog at the end rather than to
                // any challenge.
                if (loginResult != null) {

                    // Preenche o objeto com dados vindo do serviço
                    clientAccount.setContaDigital(loginResult.isContaDigital() == null ? false : loginResult.isContaDigital());
                    clientAccount.setHasBiometry(loginResult.hasBiometry() == null ? false : loginResult.hasBiometry());
                    clientAccount.setHasBBCode(loginResult.hasBBCode() == null ? false : loginResult.hasBBCode());
                    clientAccount.setHasCard(loginResult.hasCard() == null ? false : loginResult.hasCard());
                    clientAccount.setHasPush(loginResult.hasPush() == null ? false : loginResult.hasPush());
                    String caminhoTela;
                    // Cria um map com dados que serão usados na próxima tela
                    Map<String, String> mapValues = new HashMap<String, String>();
                    // HashMap accepts null values, so fields the account lacks, such as mci or
                    // imagem, are passed on as null entries.
                    mapValues.put("dependenciaOrigem", clientAccount.getClientBranch());
                    mapValues.put("numeroContratoOrigem", clientAccount.getAccountNumber());
                    mapValues.put("titularidade", String.valueOf(clientAccount.getHolder()));
                    mapValues.put("mci", clientAccount.getClientMCI());
                    mapValues.put("nome", clientAccount.getClientName());
                    mapValues.put("imagem", clientAccount.getClientImage());

                    // These flags are passed as "true" or "false" strings taken from
                    // loginResult, with a missing value passed as "false".
                    mapValues.put("indBBCode", String.valueOf(Boolean.TRUE.equals(loginResult.hasBBCode())));
                    mapValues.put("indPushAtivo", String.valueOf(Boolean.TRUE.equals(loginResult.hasPush())));
                    mapValues.put("indCartaoAtivo", String.valueOf(Boolean.TRUE.equals(loginResult.hasCard())));
                    mapValues.put("indBiometria", String.valueOf(Boolean.TRUE.equals(loginResult.hasBiometry())));

                    mapValues.put("indContaDigital", String.valueOf(Boolean.TRUE.equals(loginResult.isContaDigital())));


                    // A flag the service did not send counts as false, as in the setters above.
                    // The same holds for the hasBBCode/hasPush checks below.
                    if (Boolean.TRUE.equals(loginResult.isContaDigital())) {
                        // Digital accounts skip every challenge and always open the fixed entry
                        // screen; urlRedirecionamento is ignored on this path.
                        loadingDialog.dismiss();
                        // Abrir a tela de alteração de senha
                        caminhoTela = "tela/AlteracaoSenhaInternet/entrada";
                        ScreenLauncher screenLauncher = new ScreenLauncher();
                        screenLauncher.loadAndLaunch(activity, clientAccount, caminhoTela, mapValues, true);
                    } else {

                        // The login flag alone is not enough: bbCodeService.hasBBCode(activity)
                        // must also return true before the challenge is attempted.
                        if (Boolean.TRUE.equals(loginResult.hasBBCode())) {
                            BBCodeService bbCodeService = new BBCodeService();
                            boolean isHasBbCode = bbCodeService.hasBBCode(activity);

                            if (isHasBbCode) {
                                BBCodeChallenge challenge = new BBCodeChallenge((BaseActivity) activity, clientAccount);
                                BBCodeChallengeResult result = challenge.challenge();

                                // Only when getHmacOk is true is the decoded token added under
                                // "tokenBBCode" for the next screen.
                                if (result.getHmacOk()) {
                                    mapValues.put("tokenBBCode", result.getTokenDecifrado());
                                    loadingDialog.dismiss();

                                    // For example, an absent or empty urlRedirecionamento opens
                                    // "tela/AlteracaoSenhaInternetSemAnterior/entrada", while a
                                    // value such as "tela/X/entrada" opens that path with the same
                                    // map.
                                    if (StringUtil.isEmptyString(caminhoRedirect)) {
                                        caminhoTela = "tela/AlteracaoSenhaInternetSemAnterior/entrada";
                                        ScreenLauncher screenLauncher = new ScreenLauncher();
                                        screenLauncher.loadAndLaunch(activity, clientAccount, caminhoTela, mapValues, true);

                                    } else {
                                        caminhoTela = caminhoRedirect;
                                        ScreenLauncher screenLauncher = new ScreenLauncher();
                                        screenLauncher.loadAndLaunch(activity, clientAccount, caminhoTela, mapValues, true);
                                    }
                                } else {

                                    // A failed challenge uses the same fallback as the two
                                    // branches below. With push enabled, an empty error message
                                    // shows the MODE_1 challenge and a non-empty one starts MODE_2
                                    // through openRedirect. Both receive the loading dialog while
                                    // it is still open.
                                    if (Boolean.TRUE.equals(loginResult.hasPush())) {
                                        if (StringUtil.isEmptyString(errorMessageService)) {
                                            PushChallengeController.showChallenge((BaseActivity) activity, loadingDialog, clientAccount, PushChallengeController.MODE_1);
                                        } else {
                                            openRedirect((BaseActivity) activity, loadingDialog, clientAccount, activity.getString(R.string.app_login_error), errorMessageService);
                                        }
                                    } else {
                                        // Without push there is no other route, so the dialog is
                                        // dismissed and the requirements or service error is
                                        // shown.
                                        loadingDialog.dismiss();
                                        showErrorDialog(activity, errorMessageService);
                                    }
                                }
                            } else {

                                // The device has no BBCode although the login reported one, so the
                                // flow falls back to push or the error dialog.
                                if (Boolean.TRUE.equals(loginResult.hasPush())) {
                                    if (StringUtil.isEmptyString(errorMessageService)) {
                                        PushChallengeController.showChallenge((BaseActivity) activity, loadingDialog, clientAccount, PushChallengeController.MODE_1);
                                    } else {
                                        openRedirect((BaseActivity) activity, loadingDialog, clientAccount, activity.getString(R.string.app_login_error), errorMessageService);
                                    }
                                } else {
                                    loadingDialog.dismiss();
                                    showErrorDialog(activity, errorMessageService);
                                }
                            }
                        } else {

                            // The login reported no BBCode; push is the only remaining challenge.
                            if (Boolean.TRUE.equals(loginResult.hasPush())) {
                                if (StringUtil.isEmptyString(errorMessageService)) {
                                    PushChallengeController.showChallenge((BaseActivity) activity, loadingDialog, clientAccount, PushChallengeController.MODE_1);
                                } else {
                                    openRedirect((BaseActivity) activity, loadingDialog, clientAccount, activity.getString(R.string.app_login_error), errorMessageService);
                                }
                            } else {
                                loadingDialog.dismiss();
                                showErrorDialog(activity, errorMessageService);
                            }
                        }
                    }

                } else {
                    // Login returned nothing. The title is always the service-error text, and the
                    // body is either the default forgot-password message or the service's own
                    // message, shown only while the activity is active.
                    loadingDialog.dismiss();
                    if (((BaseActivity) activity).isInstanceActive()) {
                        BBDialogFragment newDialog;
                        if (StringUtil.isEmptyString(errorMessageService)) {
                            newDialog = BBDialogFragment.newDialog(activity.getString(R.string.service_error_message),
                                    activity.getString(R.string.app_forgot_password_error_message), new int[]{R.string.ok}, true);
                        } else {
                            newDialog = BBDialogFragment.newDialog(activity.getString(R.string.service_error_message),
                                    errorMessageService, new int[]{R.string.ok}, true);
                        }
                        newDialog.openDialog(((BaseActivity) activity).getSupportFragmentManager());
                    }
                }
                return null;
            }
        }.execute();
    }

}
