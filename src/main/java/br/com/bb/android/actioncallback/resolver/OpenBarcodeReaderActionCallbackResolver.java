/*
 * Picks the barcode-reader callback that matches the screen opening the reader, testing types in a
 * fixed order. Fragment containers and ItfFrameActivity share the transactional-area callback,
 * SaqueMovelSmartphoneActivity uses the external-container callback, PagamentoRecebimentoActivity
 * gets its own callback, and ReactNativeActivity gets the React Native one. Any other context
 * throws IllegalArgumentException.
 */
package br.com.bb.android.actioncallback.resolver;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.actioncallback.OpenBarcodeFromExternalContainerActionCallback;
import br.com.bb.android.actioncallback.OpenBarcodeFromPagamentoRecebimentoActionCallback;
import br.com.bb.android.actioncallback.OpenBarcodeFromReactNativeAreaActionCallback;
import br.com.bb.android.actioncallback.OpenBarcodeFromTransactionalAreaActionCallback;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ActionCallbackResolver;
import br.com.bb.android.codereader.barcode.ItfFrameActivity;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoActivity;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.saquemovel.SaqueMovelSmartphoneActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class OpenBarcodeReaderActionCallbackResolver extends ActionCallbackResolver {

	@Override
	public ActionCallback<?, ?> resolveActionCallback(String action, Context currentActivity) {
		// Both matching types are passed as a plain Activity, because the callback takes the
		// Activity rather than either subclass.
		if(currentActivity instanceof BaseFragmentContainerActivity || currentActivity instanceof ItfFrameActivity){
            return new OpenBarcodeFromTransactionalAreaActionCallback((Activity)currentActivity);
        }else if(currentActivity instanceof SaqueMovelSmartphoneActivity) {
			// The external-container and PagamentoRecebimento callbacks are built without the
			// activity, unlike the other two branches.
			return new OpenBarcodeFromExternalContainerActionCallback();
        } else if(currentActivity instanceof PagamentoRecebimentoActivity) {
			return new OpenBarcodeFromPagamentoRecebimentoActionCallback();
		} else if(currentActivity instanceof ReactNativeActivity) {
			return new OpenBarcodeFromReactNativeAreaActionCallback((Activity)currentActivity);
        } else {
            throw new IllegalArgumentException("{0} it is not recognized as Activity for callback resolution.".replace("{0}", currentActivity.toString()));
        }
	}

}
