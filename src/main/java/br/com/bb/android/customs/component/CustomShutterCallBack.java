/*
 * Camera shutter callback that logs an error entry on each shutter event, reading title and
 * message from the current session context's string resources.
 */
package br.com.bb.android.customs.component;

import android.hardware.Camera;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.utils.Logger;

public class CustomShutterCallBack implements Camera.ShutterCallback {
	@Override
	public void onShutter() {
		Logger.getInstancia().erro(
				Global.getSessao().getContextoAtual()
						.getString(R.string.erro),
				Global.getSessao().getContextoAtual()
						.getString(R.string.chamou_callback));
	}
}
