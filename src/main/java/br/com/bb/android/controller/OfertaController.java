/*
 * Controller for an offer screen, built with the render from RenderFactory.novoOfertaRender. It
 * requests a JSON object for an action, turns it into the container held by the base class and
 * renders it. The one-argument carregarActivity draws the stored container again without a
 * request. Server errors show their description on the activity, and a socket timeout is logged
 * and passed to UtilListener.exibeDialogo with the same action.
 */
package br.com.bb.android.controller;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.RenderFactory;
import br.com.bb.android.utils.UtilListener;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public class OfertaController extends BaseController {

    /**
     * Instancia o render padrão da tela.
     *
     */
    public OfertaController() {
        super(RenderFactory.novoOfertaRender());
    }

    /**
     * Efetua a chamada ao servidor.
     */
    @Override
    public void carregarActivity(BaseActivity activity, String acao) {
        try {
            JSONObject jsonObject = requestObjectJSON(acao, activity);
            // The container is stored before rendering so the one-argument overload can render it
            // again later.
            this.setConteiner(parseJSONtoConteiner(jsonObject));
            // An empty string is passed here instead of the action.
            renderConteiner(getConteiner(), false, "", activity);
        } catch (BaseException e) {
            activity.exibirErro(e.getDescricao());
        } catch (SocketTimeoutException e) {
            logger.erro(activity.getString(R.string.erro), e.getMessage());
            UtilListener.exibeDialogo(activity, acao);
        }

    }

    /**
     *  Efetua o render da tela
     */

    @Override
    public void carregarActivity(BaseActivity activity) throws BaseException {
        renderConteiner(getConteiner(), false, "", activity);
    }


    public void carregarConteiner(BaseActivity activity, String acaoAtual){

    }

    @Override
    public void carregarActivitySemFundo(BaseActivity activity) {

    }
}
