package br.com.bb.android.api.facetracker.bbfacetracker.utils;

import android.hardware.Camera;

import logging.Logger;

/**
 * Logs the errors the camera reports while previewing.
 */
public class CameraErrorCallback implements Camera.ErrorCallback {

	private static final String TAG = CameraErrorCallback.class.getSimpleName();

	@Override
	public void onError(int error, Camera camera) {
		Logger.error(TAG, "Camera error: " + (error == Camera.CAMERA_ERROR_SERVER_DIED ? "server died" : String.valueOf(error)));
	}
}
