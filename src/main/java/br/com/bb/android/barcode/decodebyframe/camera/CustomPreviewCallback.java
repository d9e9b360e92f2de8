package br.com.bb.android.barcode.decodebyframe.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import br.com.bb.android.barcode.camera.CameraConfigurationManager;

/**
 * Hands one preview frame to the handler set last, as the message set with it: width in arg1,
 * height in arg2, the YUV bytes in obj. The handler is cleared after each frame.
 */
final class CustomPreviewCallback implements Camera.PreviewCallback {

	private final CameraConfigurationManager configManager;
	private Handler previewHandler;
	private int previewMessage;

	CustomPreviewCallback(CameraConfigurationManager configManager) {
		this.configManager = configManager;
	}

	void setHandler(Handler previewHandler, int previewMessage) {
		this.previewHandler = previewHandler;
		this.previewMessage = previewMessage;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Point resolution = configManager.getPreviewResolution();
		Handler handler = previewHandler;
		if (handler != null && resolution != null) {
			Message message = handler.obtainMessage(previewMessage, resolution.x, resolution.y, data);
			message.sendToTarget();
			previewHandler = null;
		}
	}
}
