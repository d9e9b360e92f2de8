package br.com.bb.android.temporarypasswordchange.pj;

import android.content.Context;
import android.os.AsyncTask;

import br.com.bb.android.api.connector.ServerRequest;

import logging.Logger;

import app.request.ServiceRequestExecutor;

import parser.ObjectParser;

import passwordchange.OperationResult;

/**
 * 
 * Classe que realiza requisição a servidor para que seja possível a alteração
 * da senha chave do cliente pessoa jurídica
 * 
 */
public class ChangeKeyPasswordTask extends AsyncTask<Void, Void, OperationResult> {

    /**
     * TAG para debug no Logcat
     */
    public static final String TAG;

    static {
        // Logcat tag for this class.
        TAG = "a";
    }

    /**
     * Contexto
     */
    private Context context;

    /**
     * Nova senha
     */
    private String newPassword;

    /**
     * Confirmação da nova senha
     */
    private String newPasswordConfirmation;

    /**
     * Callback do método especificando as tarefas antes e após a requisição
     * realizada
     */
    private ChangePasswordCallback callback;

    /**
     * Senha da conta
     */
    private String accountPassword;

    /**
     * The callback may be null; the pre and post hooks are then skipped.
     */
    public ChangeKeyPasswordTask(final Context context, final ChangePasswordCallback callback,
            final String newPassword, final String newPasswordConfirmation,
            final String accountPassword) {
        this.context = context;
        this.newPassword = newPassword;
        this.newPasswordConfirmation = newPasswordConfirmation;
        this.accountPassword = accountPassword;
        this.callback = callback;
    }

    @Override
    protected OperationResult doInBackground(final Void... params) {

        // Relative service path; the three passwords are sent as named request parameters.
        final ServerRequest serverRequest = ServerRequest
                .createAServerRequest()
                .requestingOn(
                        "servico/ServicoAlteracaoSenhaChaveJ/alterarSenhaChaveJ")
                .addingParameter("senhaUsuarioNova", newPassword)
                .addingParameter("senhaUsuarioNovaConfirmacao", newPasswordConfirmation)
                .addingParameter("senhaConta", accountPassword).withinContext(context);

        // Parses the response straight into OperationResult. The empty last argument is passed as
        // given.
        final ServiceRequestExecutor<OperationResult> requestExecutor = new ServiceRequestExecutor<OperationResult>(
                serverRequest, new ObjectParser<OperationResult>(
                        OperationResult.class), context, "");

        // Any failure is turned into a failed OperationResult carrying the exception message,
        // which may be null. This way onResult always receives a non-exception result.
        try {
            requestExecutor.execute();
            return requestExecutor.getResult();

        } catch (final Exception e) {
            e.printStackTrace();
            Logger.errorWithThrowable(TAG, "Erro ao alterar a senha da chave J", e);
            return new OperationResult(Boolean.FALSE, e.getMessage());
        }

    }

    /**
     * Runs on the main thread, so the callback may update views directly.
     */
    @Override
    protected void onPostExecute(final OperationResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Runs on the main thread before doInBackground, which is where the progress dialog is shown.
     */
    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * Interface de callback para adicionar comportamento ao antes e depois da
     * requisição
     */
    public interface ChangePasswordCallback {

        /**
         * Método com comportamento antes da requisição ser realizada
         */
        void onStart();

        /**
         * Método com comportamento após a requisição ser realizada, com o
         * resultado da requisição como argumento
         * 
         * @param result
         *            Resultado da requisição de alteração de senha
         */
        void onResult(OperationResult result);
    }
}
