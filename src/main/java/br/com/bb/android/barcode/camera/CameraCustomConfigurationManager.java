package br.com.bb.android.barcode.camera;

import android.content.Context;

/**
 * Camera configuration of the custom frame camera; it is set up the same way as
 * {@link CameraConfigurationManager}.
 */
public class CameraCustomConfigurationManager extends CameraConfigurationManager {

	public CameraCustomConfigurationManager(Context context) {
		super(context);
	}
}
