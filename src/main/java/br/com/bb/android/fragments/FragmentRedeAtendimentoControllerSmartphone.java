/*
 * Opens the service-network screen. The URL is read from the app parameters and handed to the
 * matching protocol handler, whose callback pushes the result onto the login area. Returns this
 * controller on success and null when the handler cannot be configured.
 */
package br.com.bb.android.fragments;

import br.com.bb.android.AppParam;
import br.com.bb.android.actioncallback.PushOnLoginAreaActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.login.BaseLoginContainerActivity;

public class FragmentRedeAtendimentoControllerSmartphone extends FragmentControllerSmartphone {
	
	public FragmentRedeAtendimentoControllerSmartphone(BaseActivity baseActivity) {
		super(baseActivity);		
	}
	
	@Override
	public FragmentController runProtocolAccessor() {
	    FragmentController retorno = this;
        try {
            String uriRedesAtendimento = AppParamsConfig.getInstance().getParam(AppParam.PARAM_URL_REDES_ATENDIMENTO.toString());
            ProtocolAccessor protocolAccessor = new ProtocolAccessor(uriRedesAtendimento, this.getActivity());
            
            // Passes no parameters and no client account. The host activity must be a
            // BaseLoginContainerActivity for the callback's cast to work.
            protocolAccessor.getProtocolHandler().handle(this.getActivity(), new PushOnLoginAreaActionCallback((BaseLoginContainerActivity) this.getActivity()), uriRedesAtendimento, null, null);
        } catch (ProtocolExecutorConfigException e) {
            // A null result tells the caller the screen could not be opened.
            retorno = null;
            BBLog.d(TAG, "runProtocolAccessor", e);
        }
		return retorno;
	}	
}
