/*
 * Abstract base for protocol handlers. Each subclass supplies its type name, a parser that turns
 * the raw protocol string into a Protocolo, and an executor that acts on an Activity. The base
 * adds logger and session access, plus a navigation helper that subclasses call from
 * processaProtocolo.
 */
package br.com.bb.android.service.protocolo;

import android.app.Activity;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.barcode.Utils;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;

import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;

public abstract class ProtocoloBase {

	public abstract String getTipo();
	public abstract void processaProtocolo(Activity activity, Protocolo protocolo);
	public abstract Protocolo getProtocoloParseado(String protocolo);

	public Logger getLogger() {
		return Logger.getInstancia();
	}

	public Global getGlobal() {
		return Global.getSessao();
	}

    /**
     * When a connection is available, the parameters built from the activity are combined with any
     * received ones. The list is stored in the session under "parametros" before the
     * NavegadorService is created. Calling get() after execute makes this method wait for the
     * navigation to finish.
     */
    protected void executarNavegacao(String acao, Activity activity, List<BasicNameValuePair> parametroRecebidos) {
        try {
            if (Utils.estaConectado(activity)) {
                List<BasicNameValuePair> params = UtilListener.montaParametros(activity);
                if(parametroRecebidos != null) {
                    params.addAll(parametroRecebidos);
                }
                Global.getSessao().setAtributo("parametros",params);
                NavegadorService navegadorService = new NavegadorService(activity, acao);
                navegadorService.execute(new Void[0]);
                navegadorService.get();
            } else {
                Global.getSessao().limpaAcaoExecutando();
                // The offline branch casts the activity to BaseActivity. A ClassCastException is
                // not among the exceptions caught, so callers must pass a BaseActivity.
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.exibirErroPorThread(activity.getString(R.string.erro_nenhuma_conexao));
                UtilListener.fecharDialogs();
            }
        }catch (RenderException e){
            getLogger().erro(e.getTagErro(),e.getDescricao());
        }catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

    }
}
