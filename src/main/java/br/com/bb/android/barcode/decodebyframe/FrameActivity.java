package br.com.bb.android.barcode.decodebyframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import br.com.bb.android.R;
import br.com.bb.android.barcode.FinishListener;
import br.com.bb.android.barcode.decodebyframe.camera.FrameCustomCameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * Activity that opens the camera and decodes codes from its preview frames, one after another,
 * until the subclass accepts one in {@link #handleDecode(Result)}.
 */
public abstract class FrameActivity extends Activity implements SurfaceHolder.Callback {

	private FrameCustomCameraManager cameraManager;
	private FrameActivityHandler handler;
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView();

		cameraManager = createFrameCameraManager();
		handler = null;
		hasSurface = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		SurfaceView surfaceView = createSurfaceView();
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
		} catch (IOException | RuntimeException e) {
			displayFrameworkBugMessageAndExit();
			return;
		}
		if (handler == null) {
			handler = new FrameActivityHandler(this, createDecodeFormats());
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.msg_camera_framework_bug));
		builder.setPositiveButton(R.string.ok, new FinishListener(this));
		builder.setOnCancelListener(new FinishListener(this));
		builder.show();
	}

	/**
	 * Starts reading frames again after a code was handled.
	 */
	public void restartPreviewAndDecode() {
		if (handler != null) {
			handler.sendEmptyMessage(R.id.restart_preview);
		}
	}

	public FrameCustomCameraManager getCameraManager() {
		return cameraManager;
	}

	public Handler getHandler() {
		return handler;
	}

	/** Receives each code read. */
	public abstract void handleDecode(Result rawResult);

	/** Formats the decoder looks for. */
	public abstract Vector<BarcodeFormat> createDecodeFormats();

	/** Camera manager this screen uses. */
	public abstract FrameCustomCameraManager createFrameCameraManager();

	/** Sets the screen's layout. */
	public abstract void setContentView();

	/** Surface the preview is drawn on. */
	public abstract SurfaceView createSurfaceView();
}
