/*
 * Fetches a JSON object for an action, stores it as the current container and renders it with the
 * render that RenderFactory.novoInstalarAplicativoRender builds. The one-argument carregarActivity
 * renders the stored container again with an empty action.
 */
package br.com.bb.android.controller;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.RenderFactory;
import br.com.bb.android.utils.UtilListener;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class TabelaController extends BaseController {

    public TabelaController() {
        super(RenderFactory.novoInstalarAplicativoRender());
    }

    @Override
    public void carregarConteiner(BaseActivity activity, String acaoAtual) {

    }

    @Override
    public void carregarActivity(BaseActivity activity, String acao) {

        try {

            JSONObject jsonObject = requestObjectJSON(acao, activity);

            this.setConteiner(parseJSONtoConteiner(jsonObject));

            // Unlike the one-argument overload, this forwards the action itself to
            // renderConteiner.
            renderConteiner(getConteiner(), false, acao, activity);

        } catch (BaseException e) {
            // The description goes through exibirErroPorThread. A timeout is logged and handed
            // with the action to UtilListener.exibeDialogo.
            activity.exibirErroPorThread(e.getDescricao());
        } catch (SocketTimeoutException e) {
            logger.erro(activity.getString(R.string.erro), e.getMessage());
            UtilListener.exibeDialogo(activity, acao);
        }
    }

    @Override
    public void carregarActivity(BaseActivity activity) throws BaseException {
        renderConteiner(getConteiner(), false, "", activity);

    }

	@Override
	public void carregarActivitySemFundo(BaseActivity activity) {
		
	}

}
