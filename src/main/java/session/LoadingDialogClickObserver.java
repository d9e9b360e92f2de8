/*
 * Reacts to a clicked action. If its handler is a LoadingDialogProtocolHandler, it tells the
 * handler to keep the loading dialog open when it finishes. Any other handler is left untouched.
 */
package session;

import br.com.bb.android.api.listener.ClickObserver;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolHandler;

public class LoadingDialogClickObserver implements ClickObserver {

	@Override
	public void actionClicked(ProtocolHandler protocolHandler) {

		if(protocolHandler instanceof LoadingDialogProtocolHandler){
			((LoadingDialogProtocolHandler) protocolHandler).setDismissLoadingDialogOnFinish(false);
		}
		
	}

};
