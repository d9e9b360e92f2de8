/*
 * Captures one photo with the legacy android.hardware.Camera API, shows it, and writes it as JPEG
 * to the Uri the caller supplied in MediaStore.EXTRA_OUTPUT. The camera's lifetime follows the
 * preview surface: surfaceCreated opens and configures it, surfaceChanged restarts the preview and
 * surfaceDestroyed releases it. captureImage fires jpegCallback, which rotates the JPEG by its
 * EXIF tag, crops it, swaps to the photo layout and saves it. tirarOutra reloads the camera layout
 * for another shot and usarEssa returns RESULT_OK. Methods taking a View are shaped as click
 * handlers.
 */
package br.com.bb.android.api.ui.touchimage;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import br.com.bb.android.api.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import app.http2.ViewHelper;

public class TakePictureActivity extends Activity implements SurfaceHolder.Callback{

	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	/**
	 * Null until the surface exists and again after surfaceDestroyed releases it.
	 */
	Camera camera;
	Camera.PictureCallback jpegCallback;

	/**
	 * Aligns the on-screen preview with the sensor by subtracting the screen rotation from the
	 * sensor's mounting angle, adding 360 to stay non-negative before the modulo: sensor 90 with
	 * ROTATION_0 gives 90, with ROTATION_90 gives 0, with ROTATION_270 gives (90 - 270 + 360) %
	 * 360 = 180.
	 */
	private void setDisplayOrientation(final Camera camera) {
		final int rotation = getWindowManager().getDefaultDisplay().getRotation();

		int degrees;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(0, info);
		
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
		}
		
		camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);
	}

	/**
	 * Same angle as setDisplayOrientation, but stored in the parameters so the camera marks or
	 * rotates the captured JPEG; exifDegrees later reads that mark back.
	 */
	private void setRotation(Camera.Parameters parameters){
		final int rotation = getWindowManager().getDefaultDisplay().getRotation();

		int degrees;
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(0, info);

		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
			default:
				degrees = 0;
		}

		parameters.setRotation((info.orientation - degrees + 360) % 360);
	}

	/**
	 * Maps the EXIF orientation tag to clockwise degrees; a missing tag, the flipped or transposed
	 * values and unreadable data all yield 0.
	 */
	private static int exifDegrees(byte[] bytes) {
		try {
			int o = new ExifInterface(new ByteArrayInputStream(bytes)).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
				case ExifInterface.ORIENTATION_ROTATE_90: return 90;
				case ExifInterface.ORIENTATION_ROTATE_180: return 180;
				case ExifInterface.ORIENTATION_ROTATE_270: return 270;
				default: return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public void captureImage(View v) {
		//take the picture
		camera.takePicture(null, null, jpegCallback);
	}

	public void close(View v) { finish(); }
	@Override
	public boolean dispatchTouchEvent(final MotionEvent ev) {
		ViewHelper.handleTouchEvent(this, ev);
	    return super.dispatchTouchEvent(ev);
	}
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		ViewHelper.handleConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		ViewHelper.handleCreate(this, savedInstanceState);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_camera);

		// Only wires the surface callback; the camera itself is opened later, in surfaceCreated.
		prepareSurfaceView();

	}

	@Override
	protected void onDestroy() {
		ViewHelper.handleDestroy(this);
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		ViewHelper.handlePause(this);
		super.onPause();
	}
	@Override
	protected void onRestart() {
		ViewHelper.handleRestart(this);
		super.onRestart();
	}
	@Override
	protected void onResume() {
		ViewHelper.handleResume(this);
		super.onResume();
	}
	@Override
	protected void onStart() {
		ViewHelper.handleStart(this);
		super.onStart();
	}
	@Override
	protected void onStop() {
		ViewHelper.handleStop(this);
		super.onStop();
	}

	public void openGallery(View v) {

	}

	/**
	 * Last rotated and cropped capture, shown on screen and recycled by usarEssa.
	 */
	private Bitmap bitmap;

	/**
	 * Must follow setContentView with the camera layout, since it looks up R.id.surfaceView there;
	 * showPreview repeats both steps.
	 */
	public void prepareSurfaceView() {
		//get surface view
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		//callback when camera takes picture
		jpegCallback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] bytes, Camera camera) {
				camera.stopPreview();

				try{
					// Any exception in this block, including absent intent extras, is swallowed by
					// the outer catch, leaving the preview stopped and nothing saved.
					Bundle extras = getIntent().getExtras();
					Uri uri = (Uri) extras.get(MediaStore.EXTRA_OUTPUT);
					if (bytes != null) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						Bitmap myImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

						// rotate by the JPEG's EXIF orientation, keeping 90% of the width and height
						Matrix matrix = new Matrix();
						matrix.postRotate(exifDegrees(bytes));
						// The bitmap is rotated by its EXIF orientation and cropped to the top-left
						// 90% of each side. For a 4000x3000 photo rotated 90 degrees, the crop is
						// 3600x2700, which becomes 2700x3600 after rotation.
						bitmap = Bitmap.createBitmap(myImage, 0, 0, (int)(myImage.getWidth() * .9), (int)(myImage.getHeight() * .9), matrix, true);
						// Replacing the layout detaches the SurfaceView, so its surfaceDestroyed
						// callback releases the camera.
						showImage(bitmap);

						try {
							OutputStream outStream = getContentResolver().openOutputStream(uri);
							if(bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)){
								outStream.flush();
								outStream.close();
							}
							// The full-size decode is no longer needed because the crop is a
							// separate, smaller bitmap.
							myImage.recycle();
						} catch (IOException e) {
						}
					}

				} catch(Exception e){
				}
			}
		};
	}

	/**
	 * Called from surfaceChanged; both steps swallow exceptions, so with no camera open it does
	 * nothing.
	 */
	public void refreshCamera() {
		if (surfaceHolder.getSurface() == null) {
			// preview surface does not exist
			return;
		}

		//stop preview before making changes
		try {
			camera.stopPreview();
		} catch (Exception e) {
			// ignore: tried to stop a non-existent preview
		}

		// restart the preview on the current surface
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();

		} catch (Exception e) {
		}

	}

	public void showImage(Bitmap bitmap) {
		setContentView(R.layout.activity_preview_camera);
		ImageView imageView = (ImageView)findViewById(R.id.image);
		imageView.setImageBitmap(bitmap);
	}

	public void showPreview(){
		// Inflating the camera layout again creates a new SurfaceView whose surfaceCreated reopens
		// the camera.
		setContentView(R.layout.activity_camera);
		prepareSurfaceView();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int x, int y) {
		refreshCamera();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			//Open the camera
			camera = Camera.open();
		} catch (RuntimeException e) {
			//If the camera is not getting opened
			Toast.makeText(this, "N\u00e3o foi poss\u00edvel carregar a camera, tente novamente!", Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// get Camera parameters
		Camera.Parameters params = camera.getParameters();

		List<Camera.Size> sizes = params.getSupportedPreviewSizes();
		// Takes the first supported preview size; the list order comes from the device, so this is
		// not necessarily the largest.
		Camera.Size sizePreview = sizes.get(0);

		params.setPreviewSize(sizePreview.width, sizePreview.height);
		setRotation(params);

		// Applied before startPreview, as preview size changes need a stopped preview.
		camera.setParameters(params);

		try {
			setDisplayOrientation(camera);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (Exception e) {
			Toast.makeText(this, "N\u00e3o foi poss\u00edvel carregar a camera, tente novamente!", Toast.LENGTH_LONG).show();
			finish();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (camera == null) {
			return;
		}
		// Releasing lets other apps open the camera; nulling the field lets later callbacks and
		// this guard see that none is held.
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * Drops the shown photo for a live preview; the next capture writes to the same Uri again.
	 */
	public void tirarOutra(View v){
		showPreview();
	}

	public void usarEssa(View v){
		// jpegCallback has already written the photo to the caller's Uri, so only the result code
		// is returned, with no data intent.
		setResult(RESULT_OK);
		if(bitmap != null){
			bitmap.recycle();
		}
		finish();
	}
}
