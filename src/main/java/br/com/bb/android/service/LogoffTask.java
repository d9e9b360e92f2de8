/*
 * Sends the logoff request in the background: it posts to the urlLogoff parameter with no body,
 * using the first Activity passed to execute, and only logs a failure.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.utils.Logger;

public class LogoffTask extends AsyncTask<Activity, Void, Void> {

    private Conector conector = Conector.getInstance();

    @Override
    protected Void doInBackground(Activity... contexto) {

        try {
            String ACAO_LOGOFF = Global.getSessao().getParametrosApp().get("urlLogoff");
            conector.postRequest(ACAO_LOGOFF, null, contexto[0]);
        } catch (Exception e) {
            Logger.getInstancia().erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
        }
        return null;
    }


}
