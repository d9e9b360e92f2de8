/*
 * Camera raw-picture callback that ignores the image bytes and logs an error entry, with both
 * texts taken from the current session context's string resources.
 */
package br.com.bb.android.customs.component;

import android.hardware.Camera;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.utils.Logger;

public class CustomRawCallBack implements Camera.PictureCallback {

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Logger.getInstancia().erro(
				Global.getSessao().getContextoAtual()
						.getString(R.string.erro),
				Global.getSessao().getContextoAtual()
						.getString(R.string.chamou_callback));
	}

}
