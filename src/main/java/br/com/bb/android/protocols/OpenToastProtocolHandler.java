/*
 * Shows the stored protocol's message as a long toast. The callback, URL and map given to handle
 * are not used.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.StringUtil;

import java.util.Map;

import session2.ProtocolRequest;

public class OpenToastProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A>{
	
	public static final String TAG = OpenToastProtocolHandler.class.getSimpleName();

	private BBProtocol mBBProtocol;
	
	public OpenToastProtocolHandler(BBProtocol bbProtocol){
		this.mBBProtocol = bbProtocol;
	}
	
	/**
	 * Ignora os argumentos recebidos; sem protocolo, nenhuma mensagem eh exibida.
	 * @param params
	 */
	public OpenToastProtocolHandler(Object ... params) {
		
	}

	@Override
	public void handle(Context context, ActionCallback<T, A> callback,
			String recoveredProtocol, Map<String, String> parameterMap,
			ProtocolRequest clientAccount) {
		// Nothing is shown when the handler was built without a protocol, as with the varargs
		// constructor, or when the message is empty.
		if(mBBProtocol != null && !StringUtil.isEmptyString(mBBProtocol.getMensagem())){
			Toast.makeText(context, mBBProtocol.getMensagem(), Toast.LENGTH_LONG).show();
		}
	}

}
