/*
 * Full-screen capture screen that opens a camera in onCreate, enables autofocus when supported,
 * shows a CameraPreview and takes a picture when the button is tapped. An orientation listener
 * started in onResume keeps the latest orientation bucket. The shutter callback freezes that value
 * at capture time. The JPEG callback stores the bytes and that orientation in the Global session,
 * sets the result and finishes. Pressing back clears the session image.
 */
package br.com.bb.android.customs.camera;

import java.util.List;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.utils.Logger;

@SuppressWarnings("deprecation")
public class CameraActivity extends Activity {

	protected static final String TAG = CameraActivity.class.getSimpleName();

	/**
	 * Opened in onCreate and released in onDestroy, so the capture button still works after the
	 * activity resumes.
	 */
	private Camera mCamera;
	/**
	 * Latest device orientation bucket, one of 0, 90, 180 or 270, updated by the orientation
	 * listener.
	 */
	private int orientacaoGravada = 0;
	/**
	 * Snapshot of orientacaoGravada taken in onShutter, so later device movement does not change
	 * the orientation stored with the photo.
	 */
	private int fotoTiradaEmOrientacao = 0;; 
	private CameraPreview mPreview;
	private ImageView captureButton; 
	/**
	 * Passed to setResult as the result code itself.
	 */
	private static final int CAMERA_PIC_REQUEST = 1337;
	private OrientationEventListener orientationEventListener;
	
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.capturafoto);

		mCamera = getCameraInstance();
		if (mCamera == null) {
			finish();
			return;
		}
		Camera.Parameters params = mCamera.getParameters();
		// Autofocus is set only if the camera lists it; otherwise the camera's default focus mode
		// stays.
		List<String> FocusModes = params.getSupportedFocusModes();
		if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		mCamera.setParameters(params);

		mPreview = new CameraPreview(this, mCamera);
		FrameLayout preview = (FrameLayout) findViewById(R.id.camera_preview);
		// Index 0 places the preview beneath any children the layout already has in that frame.
		preview.addView(mPreview, 0);

		captureButton = (ImageView) findViewById(R.id.btnCapturar);

		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot call takePicture while a capture is in progress;
				// it is not re-enabled because the activity finishes after the picture.
				v.setEnabled(false);
				mCamera.takePicture(shutterCallback, null, mPicture);
			}
		});
	}

	@SuppressLint("NewApi")
	public static Camera getCameraInstance() {

		Camera c = null;
		try {
			// With more than one camera the front camera is chosen and the session is flagged;
			// otherwise the default camera is opened. Any failure is logged and null is
			// returned, so onCreate then finishes the activity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				if (Camera.getNumberOfCameras() > 1) {

					c = Camera.open(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
					Global.getSessao().setFotoTiraPelaCameraFrontal(true);

				}
			}

			if (c == null) {
				c = Camera.open();
			}
		} catch (Exception e) {
			Logger.getInstancia().erro(e.toString(), e.getMessage());
		}
		return c;
	}

	private Camera.PictureCallback mPicture = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			camera.stopPreview();

			Global.getSessao().setImgPerfil(data);
			Global.getSessao().setOrietacaoImgPerfil(fotoTiradaEmOrientacao);

			// The caller receives 1337 as the result code, not RESULT_OK.
			setResult(CAMERA_PIC_REQUEST);

			finish();
		}
	};
	
	
	/**
	 * Orientation codes 1 to 4 map to 90, 270, 0 and 180 degrees; any other value applies no
	 * rotation. The input bitmap is recycled in every case, and null is returned if creating the
	 * rotated copy fails.
	 */
	private Bitmap rotacionaImagem(Bitmap foto){
		
		Matrix matrix = new Matrix();
		Bitmap fotoRotacionada = null;
		
    	try{
	    		switch (fotoTiradaEmOrientacao) {
	    		case 1:{
	    			matrix.postRotate(90);
	    			break;
	    		}
	    		
	    		case 2:{
	    			matrix.postRotate(270);
	    			break;
	    		}
	    		case 3:{
	    			matrix.postRotate(0);
	    			break;
	    		}
	    		case 4:{
	    			matrix.postRotate(180);
	    			break;
	    		}
	    		}
    		
    		fotoRotacionada = Bitmap.createBitmap(foto, 0, 0, foto.getWidth(), foto.getHeight(), matrix, false);
    		
    	}catch (Exception e) {
    		Logger.getInstancia().erro(e.toString(), e.getMessage());
    	}finally {
    		foto.recycle();
		}
    	
    	return fotoRotacionada;
  }
	
	/**
	 * Rotates by the stored orientation value in degrees and recycles the input bitmap.
	 */
	private Bitmap rotaciona(Bitmap foto){
		
		Matrix matrix = new Matrix();
		
		matrix.postRotate(fotoTiradaEmOrientacao);
		
		Bitmap fotoRotacionada = Bitmap.createBitmap(foto, 0, 0, foto.getWidth(), foto.getHeight(), matrix, false);
		
		foto.recycle();
		
		return fotoRotacionada;
  }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving with back clears any image stored in the session.
		Global.getSessao().setImgPerfil(null);
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The camera is only opened in onCreate, so it is kept across a pause.
		releaseCamera();
	}

	private void releaseCamera() {

		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
	}

	private Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {

		@Override
		public void onShutter() {
			// Runs at the moment of capture, before the picture data arrives in mPicture.
			fotoTiradaEmOrientacao  = orientacaoGravada;
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The listener is created only on the first resume; later resumes reuse it.
		if(orientationEventListener == null)
		{
			orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

				@Override
				public void onOrientationChanged(int orientation) {

					if(orientation == OrientationEventListener.ORIENTATION_UNKNOWN) return;

					// Raw degrees map to buckets: 30 gives 90, 100 gives 180, 200 gives 270 and
					// 300 gives 0.
					if((orientation > 315 && orientation <= 360) || (orientation >= 0 && orientation <= 45)){
						orientacaoGravada = 90;
					}else if (orientation > 45 && orientation <= 135){
						orientacaoGravada = 180;
					}else if (orientation > 135 && orientation <= 225){
						orientacaoGravada = 270;
					}else if (orientation > 225 && orientation <= 315){
						orientacaoGravada = 0;
					}
				}
			};

			// Without an orientation sensor the listener is never enabled, and orientacaoGravada
			// stays 0.
			if (orientationEventListener.canDetectOrientation()) {
				orientationEventListener.enable();
			}
		}
	}
}
