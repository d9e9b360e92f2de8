package br.com.bb.android._facade;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import br.com.bb.android._activity.ResetSenhaActivity;
import br.com.bb.android._rest.task.ResetPasswordContaFacilTask;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Container;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.io.Serializable;
import java.util.List;

/**
 * Facade responsável por criar, executar e chamar o callback para o reset de senha de Conta Fácil
 */
public class ResetPasswordFacade extends AsyncTask<Void, Void, AsyncResult<Container>>{

    /**
     * Used both to run the task and as the context that starts ResetSenhaActivity.
     */
    private BaseActivity mBaseActivity;

    /**
     * Construtor
     * @param baseActivity Activity
     */
    public ResetPasswordFacade(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    /**
     * Responsável por realizar a requisições
     * @param clientAccount     Conta do cliente
     * @param relativeUrl       Url para enviar os dados
     */
    public void resetSenha(ClientAccount clientAccount, String relativeUrl) {

        //Cria e executa a task
        new ResetPasswordContaFacilTask<BaseActivity>(mBaseActivity,
                new SegmentedClientAccount(clientAccount),
                (new IsContaDigitalCallback()), relativeUrl).execute();
    }

    /**
     * Método assíncrono de {@link AsyncTask}
     */
    @Override
    protected AsyncResult<Container> doInBackground(Void... params) {
        // The request runs through ResetPasswordContaFacilTask, so this AsyncTask body is empty.
        return null;
    }

    /**
     * Callback
     */
    class IsContaDigitalCallback implements ActionCallback {

        /**
         * Responsável por executar o callback.
         * @param response resultado da requisição
         */
        @Override
        public void actionDone(AsyncResult response) {

            // The result is null when the procedure caught an error; then no screen opens.
            Container result = (Container)response.getResult();
            // A requisição retorna null em caso de erro
            List<Screen> screens = result != null ? result.getScreens() : null;
            if (screens != null) {
                Bundle extras = new Bundle();
                // The cast relies on the list returned by the parser being Serializable;
                // ResetSenhaActivity reads it back under the same key.
                extras.putSerializable(ResetSenhaActivity.LIST_SCREEN, (Serializable) screens);
                Intent i = new Intent(mBaseActivity, ResetSenhaActivity.class);
                i.putExtras(extras);
                mBaseActivity.startActivity(i);
                // Logged at error level though it records a successful response.
                BBLog.e("Salvar conta Digital", response.toString());
            }
        }

        /**
         * Activity changes are ignored; the activity from the constructor is always used.
         */
        @Override
        public void updateContextActivity(Activity baseActivity) {
        }

    }
}
