/*
 * Handles a barcode read for a React Native area. A read error sets result code 157 on the stored
 * activity and shows a toast if the camera could not start. A successful read becomes a protocol
 * action whose single parameter is the read code. That action is looked up in ProtocolsConfig and
 * run through the ProtocolAccessor handler against mContext.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.protocols.ReadBarcode;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

import camerabase.BaseCameraActivity;

public class OpenBarcodeFromReactNativeAreaActionCallback implements ActionCallback<ReadBarcode, Activity> {
	private static final String TAG = OpenBarcodeFromReactNativeAreaActionCallback.class.getSimpleName();

	private Activity mContext;

	public OpenBarcodeFromReactNativeAreaActionCallback(Activity context) {
		mContext = context;
	}


	@Override
	public void actionDone(AsyncResult<ReadBarcode> result) {
		// Any error stops here; only the camera-start error also shows a message to the user.
		if(result.containsError()) {
			if(result.getError().equals(AsyncError.COULD_NOT_INITIATE_CAMERA)) {
				Toast.makeText(mContext, mContext.getString(R.string.bbcode_could_not_instantiate_camera), Toast.LENGTH_SHORT).show();
			}
			// Only sets the activity result; this callback does not finish the activity.
			mContext.setResult(157, new Intent());
			return;
		}

		// Example: parameter name "code" and read code "123" give the map {code=123}, which is
		// passed to the handler.
		Map<String, String> params = new HashMap<>();
		params.put(result.getResult().getParameterName(), result.getResult().getReadCode());

		ActionCallback actionCallback;
		ProtocolAccessor accessor;
		try {
			// A lookup failure for the action's protocol is only logged, so nothing runs.
			actionCallback = ProtocolsConfig.getInstance().getProtocol(result.getResult().getAction()).getActionCallback(mContext, result.getResult().getAction());
			accessor = new ProtocolAccessor<>(result.getResult().getAction(), mContext);
			accessor.getProtocolHandler().handle(mContext, actionCallback, result.getResult().getAction(), params, null);

		} catch (InstantiationException | IllegalAccessException | ProtocolNotFoundException | ProtocolExecutorConfigException e) {
			Logger.error("OpenBarcodeFromTransactionalAreaActionCallback",
					"Erro ao encontrar o protocolo " + result.getResult().getAction());
		}
	}

	@Override
	public void updateContextActivity(Activity contextActivity) {
		// Camera activities are skipped, so the protocol runs against the activity that opened the
		// camera and not against the camera screen.
		if (!(contextActivity instanceof BaseCameraActivity)) {
			this.mContext = contextActivity;
		}
	}
}
