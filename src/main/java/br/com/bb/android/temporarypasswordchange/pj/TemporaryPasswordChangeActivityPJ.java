package br.com.bb.android.temporarypasswordchange.pj;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.temporarypasswordchange.pj.ChangeKeyPasswordTask.ChangePasswordCallback;

import java.util.HashMap;

import accountlist.AccountListHolder;

import logging.Logger;

import session.SessionManager;

import app.http2.ViewHelper;

import session2.ApplicationSession;

import passwordchange.FormFragment;
import passwordchange.OperationResult;
import passwordchange.ResultFragment;

/**
 * Activity para a tela de alteração de senha temporária de chave eletrônica PJ.
 */
public class TemporaryPasswordChangeActivityPJ extends BaseActivity  {

    /**
     * ProgressDialog para mostrar enquanto a requisição está carregando
     */
    private ProgressDialog progressDialog;

    /**
     * Dados do cliente pessoa jurídica
     */
    private AccountListHolder pjClient;

    /**
     * Gerenciador responsável por intercambiar os fragmentos.
     */
    private FragmentManager fragmentManager;

    /**
     * Botão confirmar
     */
    private Button confirmButton;

    /**
     * Fragmento que está sendo exibido no momento.
     */
    private Fragment currentFragment;

    /**
     * Holds this activity so the anonymous callbacks and the task get an Activity context rather
     * than the listener instance.
     */
    private Context context;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_password_change_pj);

        // Must be set before any click can start the task, because the task takes this context.
        context = this;

        // recebe dados do cliente PJ
        pjClient = getIntent().getParcelableExtra("br.com.bb.pj.login.object.client.pj");

        // insere a chave da empresa no topo da tela
        final TextView clientKey = (TextView) findViewById(R.id.client_key);
        // Throws if the login screen did not pass the client under this extra key; the activity
        // requires it.
        clientKey.setText(pjClient.getJKey());

        // setting OnClickListener para o botão confirmar
        confirmButton = (Button) findViewById(R.id.button_confirmar);
        ViewHelper.setClickListener(confirmButton, new OnClickListener() {
            @Override
            public void onClick(final View v) {

                startPasswordChange();

            }
        });

        fragmentManager = getSupportFragmentManager();

        // currentFragment has to be a FormFragment whenever startPasswordChange runs, because that
        // method casts it to read the entered passwords.
        currentFragment = new FormFragment();

        fragmentManager.beginTransaction()
                .add(R.id.fragment_change_temporary, currentFragment).commit();

    }

    /**
     * The server logout request runs on a background thread because network calls are not allowed
     * on the main thread. A failure is only logged, so the local logout still completes.
     */
    @Override
    protected void onLogOut() {

        super.onLogOut();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(final Void... params) {
                try {
                    ServerConnector
                            .getInstance()
                            .sendRequest(
                                    ServerRequest
                                            .createAServerRequest()
                                            .requestingOn(
                                                    AppParamsConfig
                                                            .getInstance()
                                                            .getParam(
                                                                    ParameterKey.PARAM_URL_LOGOUT
                                                                            .toString()))
                                            .addingAllParameters(
                                                    new HashMap<>())
                                            .withinContext(
                                                    getApplicationContext()));
                } catch (final Exception e) {
                    Logger.debugWithThrowable(TAG,
                            "onLogOut.AsyncTask.doInBackground", e);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Método para iniciar o processo de alteração de senha temporária
     */
    private void startPasswordChange() {

        // The confirm button is rewired after each result. On success it logs out and exits. On
        // failure it first returns to a new form and then restores the button to start another
        // attempt. This keeps currentFragment a FormFragment whenever the change can be started.
        final ChangePasswordCallback callback = new ChangePasswordCallback() {

            @Override
            public void onStart() {

                showProgress(getResources().getString(
                        R.string.app_pj_temporary_password_change_changing));

            }

            @Override
            public void onResult(final OperationResult result) {

                // Close the spinner before swapping fragments so the result is not hidden behind
                // it.
                dismissProgress();
                final Fragment f = new ResultFragment();
                final Bundle args = new Bundle();
                args.putBoolean("activity_result", result.isSuccess());
                args.putString("result_message", result.getMessage());
                f.setArguments(args);
                showFragment(f);

                if (result.isSuccess()) {
                    confirmButton.setText(R.string.ok);
                    ViewHelper.setClickListener(confirmButton, new OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            logOutAndExit();

                        }
                    });
                } else {
                    confirmButton.setText(R.string.label_return);
                    ViewHelper.setClickListener(confirmButton, new OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            showFragment(new FormFragment());
                            confirmButton.setText(R.string.confirm);
                            ViewHelper.setClickListener(confirmButton, new OnClickListener() {

                                @Override
                                public void onClick(final View v) {
                                    startPasswordChange();

                                }
                            });
                        }
                    });
                }

            }
        };

        // Reads the passwords from the form on the main thread before the task runs; the task
        // itself never touches the UI.
        final ChangeKeyPasswordTask task = new ChangeKeyPasswordTask(context, callback,
                ((FormFragment) currentFragment).getNewPassword(),
                ((FormFragment) currentFragment).getNewPasswordConfirmation(),
                ((FormFragment) currentFragment).getAccountPassword());
        task.execute();

    }

    /**
     * Quando o botão de voltar do aparelho é pressionado o comportamento será
     * finalizar a Activity
     */
    @Override
    public void onBackPressed() {
        // Back never returns to the previous screen; it always ends the session if one is active
        // and closes this activity.
        logOutAndExit();
    }

    /**
     * Método responsável por fazer o logout e finalizar a activity
     */
    private void logOutAndExit() {
        // The session is ended only once; finish() runs whether or not a session was active.
        if (ApplicationSession.isActive()) {
            ApplicationSession.end();
            SessionManager.getInstance().logout();
            onLogOut();
        }
        finish();
    }

    /**
     * Método responsável por mostrar um fragmento na tela, de acordo com a
     * lógica do fluxo de alteração temporária de senha.
     * 
     * @param fragment
     *            Fragmento a ser exibido.
     */
    private void showFragment(final Fragment fragment) {

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Updated before commit so later casts see the fragment being shown, even though the
        // replace is applied asynchronously.
        currentFragment = fragment;
        fragmentTransaction.replace(R.id.fragment_change_temporary, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Método para mostrar um progressDialogo
     * 
     * @param mensagem
     *            Mensagem para ser exibida.
     */
    private void showProgress(final String mensagem) {
        // Closes any earlier dialog first so only one spinner is ever on screen.
        dismissProgress();
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(mensagem);
        // Not cancelable, so the user cannot leave the form while the request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Método para fechar o progressDialogo
     */
    private void dismissProgress() {
        // Copied into a local so the null check and the isShowing call use the same reference.
        final Dialog dialog = progressDialog;
        if (dialog != null && dialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
