/*
 * Runs a selfie capture screen that streams camera preview frames through face detection and
 * gathers a pool of up to MAX_POOL_SIZE JPEG frames. onPreviewFrame starts one FaceDetectThread at
 * a time. That thread converts the NV21 frame, downscales and rotates it, runs
 * android.media.FaceDetector, keeps face ids stable across frames, and adds the whole rotated
 * frame to the pool once a face can be cropped. After SPACE_TIME without a face it adds frames
 * without detecting. When the pool is full, waitForFdetThreadComplete either finishes at once or
 * shows a button whose takeVideo loop captures frames by hand. Finishing saves a mirrored selfie,
 * renders the pool as a GIF and opens PreviewActivity, and its OK result is passed back to this
 * screen's caller.
 */
package br.com.bb.android.api.facetracker.bbfacetracker;

import static android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.media.FaceDetector;
import android.media.FaceDetector.Face;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.facetracker.BBSelfieFace;
import br.com.bb.android.api.facetracker.PreviewActivity;
import br.com.bb.android.api.facetracker.bbfacetracker.utils.CameraErrorCallback;
import br.com.bb.android.api.facetracker.bbfacetracker.utils.ImageUtils;
import br.com.bb.android.api.facetracker.bbfacetracker.utils.Util;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.PermissionUtils;

import logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http2.ViewHelper;

import analytics2.AnalyticsTracker;
import analytics2.BBAnalytics;

public final class BBFaceDetectActivity extends AppCompatActivity implements SurfaceHolder.Callback,Camera.PreviewCallback {
	/*INICIO VARIAVEIS*/
	private int mDisplayRotation;
	private int mDisplayOrientation;
	/**
	 * Starts at 0 and may be restored from saved state; surfaceCreated compares it against
	 * CAMERA_FACING_BACK to decide whether to switch to a front-facing camera index.
	 */
	private int cameraId = 0;
	private Camera mCamera;
	private FaceOverlayView mFaceView;
	private final CameraErrorCallback mErrorCallback = new CameraErrorCallback();
	/**
	 * Preallocated with MAX_FACE entries in initFaceDetector; slot i holds the face found at index
	 * i of the current frame and is handed to the overlay.
	 */
	private FaceResult[] faces;
	/**
	 * Last known midpoint, eye distance and timestamp per slot, read by the next frame to give a
	 * nearby face the same id.
	 */
	private FaceResult[] faces_previous;
	/**
	 * Next id to hand out; it advances only when a detected face matches no recent previous face.
	 */
	private int Id;
	private SurfaceView mView;
	private FaceDetectThread detectThread = null;
	private Handler handler;
	// Number of Faces we try to process.
	private static final int MAX_FACE = 20;
	/**
	 * start, end and counter feed the fps shown on the overlay: fps is counter divided by the
	 * seconds elapsed since start, and start is reset whenever counter is 0.
	 */
	long start;
	long end;
	private int previewWidth;
	private int previewHeight;
	/**
	 * Width of the downscaled bitmap used for detection, chosen in setOptimalPreviewSize from the
	 * preview width.
	 */
	private int prevSettingWidth;
	int counter = 0;
	double fps;
	private FaceDetector fdet;
	/**
	 * Set on the UI thread before a detection thread starts and cleared by that thread's last
	 * posted runnable, so frames arriving in between are skipped rather than queued.
	 */
	private boolean isThreadWorking = false;
	/**
	 * Time the current capture round began; once SPACE_TIME has passed with no face detected,
	 * frames are pooled without detection.
	 */
	private long mLastTime;
	/**
	 * Ten seconds: the no-face timeout for pooling and also the minimum gap between accepted taps
	 * on the capture button.
	 */
	private static final int SPACE_TIME = 10 * 1000;
	private final String BUNDLE_CAMERA_ID = "camera";
	/**
	 * Filled by the detection thread and takeVideo on the UI thread, and drained by
	 * RenderVideoAsync into the GIF.
	 */
	private List<BBSelfieFace<FaceResult>> mFacePool;
	/**
	 * With 10 slots each pooled frame moves the progress bar by 10 percent (3 frames give 3*100/10
	 * = 30).
	 */
	private final int MAX_POOL_SIZE = 10;
	/**
	 * True once the pool reached MAX_POOL_SIZE; stops new detection threads until startPreview
	 * resets it.
	 */
	private boolean mFinishedCapture = false;
	private ImageView mCameraOK;
	private TextView mSelfieDescription;
	private ProgressBar mProgressBar;
	private final int JPEG_QUALITY = 70;
	private final int RC_GO_TO_PREVIEW = 1;
	private Intent mIntent;
	private RecyclerView recyclerView;
	private ImagePreviewAdapter imagePreviewAdapter;
	private LoadingDialogFragment mLoadingDialog;
	/**
	 * Counts frames added by takeVideo; its check runs while the count is at most MAX_POOL_SIZE,
	 * so counts 0 through 10 each add a frame before finishing.
	 */
	private int videoFrameCount;
	public static final String TAG = "BBFaceDetectActivity";
	/**
	 * Latest raw NV21 preview frame, kept only after capture finished without a face; takeVideo
	 * converts it.
	 */
	byte[] mSelfie;
	/**
	 * Most recent JPEG added to the pool; onDetectionFinished saves it as the selfie.
	 */
	private byte[] mLastFrame;
	/**
	 * Static, so the tap debounce survives a new instance of the activity.
	 */
	private static long lastClickTime = 0;
	public static final int REQUEST_MEMORIA_PERMISSION = 356;
	private static final String[] sNeededPermissions;
	private Bundle icicle;

	static {
		// Below Android 13 storage write access is requested along with the camera; from 13 on
		// only the camera.
		sNeededPermissions = (
            Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ?
            new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA} :
            new String[] {Manifest.permission.CAMERA}
        );
	}

	/**
	 * Reset to false by startPreview; set true only when a face crop succeeds and false when a
	 * detector slot comes back empty.
	 */
	boolean mFaceDetected = true;

	/*FIM VARIAVEIS*/

	private void configureCamera(int width, int height) {
		Camera.Parameters parameters = mCamera.getParameters();
		setOptimalPreviewSize(parameters, width, height);
		setAutoFocus(parameters);
		mCamera.setParameters(parameters);
	}

	/**
	 * Builds the view tree: the layout, a full-screen FaceOverlayView stacked over it, the
	 * thumbnail list, progress bar and capture button.
	 */
	private void initFaceDetector() {
		setContentView(R.layout.activity_camera_viewer);
		mView = (SurfaceView) findViewById(R.id.surfaceview);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mFaceView = new FaceOverlayView(this);
		addContentView(mFaceView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		recyclerView = findViewById(R.id.recycler_view);
		final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		mSelfieDescription = (TextView) findViewById(R.id.selfie_desc);
		mCameraOK = findViewById(R.id.camera_ok);
		// Taps closer than SPACE_TIME to the last accepted tap are ignored; an accepted tap
		// empties the pool and starts the takeVideo frame loop.
		ViewHelper.setOnClickListener(mCameraOK,v -> {
			long timeNow = System.currentTimeMillis();
			if ((timeNow - lastClickTime) > SPACE_TIME) {
				mFacePool.clear();
				takeVideo();
				lastClickTime = timeNow;
			}
		});
		mFacePool = new ArrayList<>();
		// Created on the UI thread, so every runnable posted by the detection thread and by
		// takeVideo runs there.
		handler = new Handler();
		faces = new FaceResult[MAX_FACE];
		faces_previous = new FaceResult[MAX_FACE];
		for (int i = 0; i < MAX_FACE; i++) {
			faces[i] = new FaceResult();
			faces_previous[i] = new FaceResult();
		}
		// A missing key falls back to CAMERA_FACING_BACK, the same value cameraId starts with.
		if (icicle != null) {
			cameraId = icicle.getInt(BUNDLE_CAMERA_ID, CameraInfo.CAMERA_FACING_BACK);
		}
	}

	/**
	 * Creates the thumbnail adapter with an empty list on first use, with a click that toggles the
	 * tapped item's check, and on later calls just empties the existing adapter.
	 */
	private void resetData() {
		if (imagePreviewAdapter == null) {
			ArrayList<Bitmap> imagesURLList = new ArrayList<>();
			imagePreviewAdapter = new ImagePreviewAdapter(BBFaceDetectActivity.this,
					imagesURLList,
					new ImagePreviewAdapter.ViewHolder.OnItemClickListener() {

						@Override
						public void onClick(View v, int position) {
							imagePreviewAdapter.setCheck(position);
							imagePreviewAdapter.notifyDataSetChanged();
						}
					});

			recyclerView.setAdapter(imagePreviewAdapter);
		} else {
			imagePreviewAdapter.clearAll();
		}
	}

	/**
	 * Continuous picture focus is set only when the camera lists it; otherwise the camera keeps
	 * its current focus mode.
	 */
	private void setAutoFocus(Parameters parameters) {
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes.contains(FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE);

		}
	}

	/**
	 * Handles one preview frame per instance; setData must be called before start, and results
	 * reach the UI through the given handler.
	 */
	private class FaceDetectThread extends Thread {
		private final Handler handler;
		private byte[] data = null;

		public FaceDetectThread(Handler h) {
			handler = h;
		}

		@Override
		public void run() {
			Bitmap bmp = null;

			// Worked example: a 640x480 preview gives ratio 0.75 and prevSettingWidth 160, so
			// detection runs on a 160x120 bitmap.
			float ratio = previewHeight / (float) previewWidth;
			int dstWidth = prevSettingWidth;
			int dstHeight = (int) (prevSettingWidth * ratio);

			Bitmap tmp = Bitmap.createBitmap(
					previewWidth, previewHeight,
					Bitmap.Config.RGB_565);

			// Only the width and height of tmp are used here, to describe the NV21 frame for the
			// JPEG round trip that yields bmp.
			YuvImage img = new YuvImage(data, ImageFormat.NV21,
					tmp.getWidth(), tmp.getHeight(), null);

			Rect rect = new Rect(0, 0, tmp.getWidth(), tmp.getHeight());

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			if (!img.compressToJpeg(rect, 100, outputStream)) {
				Logger.error("CreateBitmap", "compressToJpeg failed");
			}

			BitmapFactory.Options factory = new BitmapFactory.Options();
			factory.inPreferredConfig = Bitmap.Config.RGB_565;

			bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream
					.toByteArray()), null, factory);

			// Filtering is off, trading smoothness for speed on the small detection bitmap.
			Bitmap dstBmp = Bitmap.createScaledBitmap(bmp, dstWidth, dstHeight, false);

			// (2) PROCESS FACE DETECTION
			float xscale = previewWidth / (float) prevSettingWidth;
			// Multipliers from detector coordinates back to preview coordinates; in the 640x480
			// example both are 4.
			float yscale = (float) previewHeight / (float) dstHeight;

			// check the rotation of the FACE bitmap

			int rotate = mDisplayOrientation;
			// A front camera on a display rotated 0 or 180 degrees gets 180 added to the rotation,
			// wrapping past 360: 90 becomes 270 and 270 becomes 90.
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT
					&& (mDisplayRotation % 180) == 0) {
				if (rotate + 180 > 360) {
					rotate = rotate - 180;
				} else
					rotate = rotate + 180;
			}


			// A 90 or 270 degree turn swaps the bitmap's width and height, so the scale factors
			// are recomputed against the swapped sides; 180 keeps them.
			switch (rotate) {
				case 90: {

					dstBmp = ImageUtils.rotate(dstBmp, 90);
					xscale = previewHeight / (float) dstBmp.getWidth();
					yscale = (float) previewWidth / (float) dstBmp.getHeight();

					break;
				}
				case 180:
					dstBmp = ImageUtils.rotate(dstBmp, 180);
					break;
				case 270:
					dstBmp = ImageUtils.rotate(dstBmp, 270);
					xscale = (float) previewHeight / (float) dstHeight;
					yscale = (float) previewWidth / (float) prevSettingWidth;
					break;
			}

			// Timeout branch: once SPACE_TIME has passed without a face, every handled frame is
			// pooled with an empty FaceResult and no detection runs.
			if ((System.currentTimeMillis() - mLastTime) > SPACE_TIME && !mFaceDetected) {
				if (mFacePool.size() < MAX_POOL_SIZE) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// The full-size frame, not the small detection bitmap, is rotated and stored
					// in the pool.
					Bitmap tempBitmap = ImageUtils.rotate(bmp, rotate);
					tempBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
					byte[] imageInByte = stream.toByteArray();
					mFacePool.add(new BBSelfieFace<>(new FaceResult(), imageInByte));
					mLastFrame = imageInByte;
				}
				this.handler.post(new Runnable() {
					@Override
					public void run() {
						// Capped at 100 because the pool can be read after it is already full.
						int progress = ((mFacePool.size() * 100) / MAX_POOL_SIZE);
						if (progress > 100)
							progress = 100;
						mProgressBar.setProgress(progress);
						mSelfieDescription.setText(getString(R.string.api_face_detection_loading, mProgressBar.getProgress()));
					}
				});

			} else {
				// A new detector is built per frame because its size must match dstBmp, whose
				// sides may have swapped during rotation.
				fdet = new FaceDetector(dstBmp.getWidth(), dstBmp.getHeight(),
						MAX_FACE);
				Face[] fullResults = new Face[MAX_FACE];
				fdet.findFaces(dstBmp, fullResults);

				// findFaces leaves unused slots null; each null slot clears its result and marks
				// no face detected.
				for (int i = 0; i < MAX_FACE; ++i) {
					final Face face = fullResults[i];
					if (face == null) {
						faces[i].clear();
						mFaceDetected = false;
					} else {

						PointF eyesMP = new PointF();
						float eyesDistance = 0;
						float confidence = 0;
						float pose = 0;
						face.getMidPoint(eyesMP);
						eyesMP.x *= xscale;
						eyesMP.y *= yscale;
						// Eye distance is scaled by xscale only, so it is measured in
						// preview-width units.
						eyesDistance = face.eyesDistance() * xscale;
						confidence = face.confidence();
						pose = face.pose(Face.EULER_Y);
						int ID = Id;
						// The box is 2.4 eye distances wide and 0.55 + 1.85 = 2.4 tall, a square;
						// area above 2500 means a side over 50 px, i.e. an eye distance above
						// about 20.8 px in preview coordinates, so smaller faces are ignored.
						Rect facelistcompare = new Rect((int) (eyesMP.x - eyesDistance * (1.2f)),
								(int) (eyesMP.y - eyesDistance * (0.55f)),
								(int) (eyesMP.x + eyesDistance * (1.2f)),
								(int) (eyesMP.y + eyesDistance * (1.9f - 0.05f)));
						if ((facelistcompare.height() * facelistcompare.width()) > 2500) {

							// giving the real id. must compare faces
							for (int j = 0; j < MAX_FACE; j++) {
								PointF eyesMP_pre = new PointF();
								float eyesDistance_pre = faces_previous[j].eyesDistance();
								faces_previous[j].getMidPoint(eyesMP_pre);

								RectF facelist = new RectF(eyesMP_pre.x - eyesDistance_pre * 1.5f,
										eyesMP_pre.y - eyesDistance_pre * 1.15f, eyesMP_pre.x
										+ eyesDistance_pre * 1.5f, eyesMP_pre.y
										+ eyesDistance_pre * (1.9f - 0.05f));
								if (facelist.contains(eyesMP.x, eyesMP.y)
										&& (System.currentTimeMillis() - faces_previous[j]
										.getTime()) < 1000) {
									ID = faces_previous[j].getId();
									break;
								}

							}
							// ID still equals Id only when no previous face matched, so the
							// counter advances to reserve a fresh id.
							if (ID == Id)// this a new face
								Id++;

							faces[i].setFace(ID, eyesMP, eyesDistance, confidence, pose, System.currentTimeMillis());
							faces_previous[i].set(faces[i].getId(), faces[i].getMidEye(), faces[i].eyesDistance(),
									faces[i].getConfidence(), faces[i].getPose(),
									faces[i].getTime());
							// A null crop leaves the face unpooled and mFaceDetected unchanged for
							// this slot.
							Bitmap croppedFace = ImageUtils.cropFace(faces[i], bmp, rotate);

							if (croppedFace != null) {
								mFaceDetected = true;
								if (mFacePool.size() < MAX_POOL_SIZE) {
									ByteArrayOutputStream stream = new ByteArrayOutputStream();
									Bitmap tempBitmap = ImageUtils.rotate(bmp, rotate);
									tempBitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
									byte[] imageInByte = stream.toByteArray();
									mFacePool.add(new BBSelfieFace<>(faces[i], imageInByte));
									mLastFrame = imageInByte;
								}
								this.handler.post(new Runnable() {
									@Override
									public void run() {
										int progress = ((mFacePool.size() * 100) / MAX_POOL_SIZE);
										if (progress > 100)
											progress = 100;
										mProgressBar.setProgress(progress);
										mSelfieDescription.setText(getString(R.string.api_face_detection_loading, mProgressBar.getProgress()));
									}
								});
								// At most one face per frame is pooled and reported; later slots
								// are not examined.
								break;
							}
						}
					}
				}
			}

			// Runs last on the UI thread, so clearing isThreadWorking here lets the next preview
			// frame start a new thread only after the overlay is updated.
			this.handler.post(new Runnable() {
				@Override
				public void run() {

					mFaceView.setFaces(faces);
					end = System.currentTimeMillis();
					++counter;
					double time = (double) (end - start) / 1000;
					if (time != 0)
						fps = counter / time;
					mFaceView.setFPS(fps);
					// Restarts the count well before int overflow; the next frame then resets
					// start as well.
					if (counter == (Integer.MAX_VALUE - 1000))
						counter = 0;
					isThreadWorking = false;
				}
			});
		}

		public void setData(byte[] data) {
			this.data = data;
		}
	}

	@Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ViewHelper.dispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

	/**
	 * PreviewActivity returning OK makes this screen return mIntent, which carries imagePath and
	 * videoPath, to its own caller and close.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_GO_TO_PREVIEW && resultCode == RESULT_OK) {
			setResult(RESULT_OK, mIntent);
			finish();
		}
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        ViewHelper.onConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        ViewHelper.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
		// Stored before initFaceDetector, which reads it to restore the camera id.
		icicle = savedInstanceState;
        AnalyticsTracker.trackActionEvent(BBAnalytics.ActionCategory.SELFIE.getLabel(), "BBFaceDetectActivity", "BBFaceDetectActivity.onCreate", this);
        initFaceDetector();

		// If permissions are missing they are requested here and the camera is started from
		// onRequestPermissionsResult.
		if (!PermissionUtils.checkPermissions(this, sNeededPermissions)) {
			PermissionUtils.requestPermissions(this, REQUEST_MEMORIA_PERMISSION, sNeededPermissions);
        }
    }

	@Override
    protected void onDestroy() {
        ViewHelper.onDestroy(this);
        super.onDestroy();
        resetData();
    }

	/**
	 * Starts the save-and-render chain: TakePictureAsync writes selfie.jpg in the cache directory,
	 * its completion calls onPictureTaken, which runs RenderVideoAsync, which opens
	 * PreviewActivity. The loading dialog stays until onPause dismisses it.
	 */
	public void onDetectionFinished() {
		File mBBPicsPath = getCacheDir();

		boolean success = true;
		if (!mBBPicsPath.exists()) {
			success = mBBPicsPath.mkdirs();
		}
		if (success) {
			String imgPath = mBBPicsPath.getAbsolutePath() + File.separator + "selfie.jpg";
			new TakePictureAsync(mLastFrame, imgPath).execute();
		} else {
			Logger.error(TAG, "Image not saved");
		}
		mLoadingDialog = new LoadingDialogFragment();
		mLoadingDialog.setCancelable(false);
		mLoadingDialog.show(getFragmentManager(), LoadingDialogFragment.TAG);
	}

	/**
	 * Only stops the preview and resets the progress text; the camera itself is released in
	 * surfaceDestroyed.
	 */
	@Override
    protected void onPause() {
        ViewHelper.onPause(this);
        super.onPause();
		mProgressBar.setProgress(0);
		mSelfieDescription.setText(R.string.api_face_on_place);
		if (mLoadingDialog != null)
			mLoadingDialog.dismiss();
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	/**
	 * mIntent is created once and reused, so later rounds overwrite the same imagePath and
	 * videoPath extras.
	 */
	public void onPictureTaken(String imgPath) {
		if (mIntent == null) {
			mIntent = new Intent(this, PreviewActivity.class);
		}
		mIntent.putExtra("imagePath", imgPath);

		// RenderVideoAsync reads these entries back by the keys "width" and "height" to size the
		// GIF.
		HashMap<String,Integer> properties = new HashMap<>();
		properties.put("height",previewWidth);
		properties.put("width",previewHeight);

		new RenderVideoAsync().execute(properties);
	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registered after the content view exists, so surfaceCreated and surfaceChanged open and
        // configure the camera once the surface is ready.
        final SurfaceHolder holder = mView.getHolder();
        holder.addCallback(this);
        holder.setFormat(ImageFormat.NV21);
    }

	/**
	 * Camera callback; starts a detection thread only when none is working, first letting
	 * waitForFdetThreadComplete check whether the pool is full. The frame buffer is handed to the
	 * thread directly.
	 */
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		if (!isThreadWorking) {
			waitForFdetThreadComplete();
			if (!mFinishedCapture) {
				if (counter == 0)
					start = System.currentTimeMillis();
				isThreadWorking = true;
				detectThread = new FaceDetectThread(handler);
				detectThread.setData(data);
				detectThread.start();
			}
		}
		// In manual mode, after capture finished without a face, every frame replaces mSelfie so
		// takeVideo converts the newest image.
		if (mFinishedCapture && !mFaceDetected) {
			mSelfie = data;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// On a grant the camera may not have opened when the surface first appeared, so the
		// surface callbacks are replayed by hand if the surface is valid; otherwise preview is
		// simply restarted.
		if (requestCode == REQUEST_MEMORIA_PERMISSION && PermissionUtils.wereAllPermissionsGranted(grantResults)) {
			final SurfaceHolder holder = mView.getHolder();
			if (mCamera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
				surfaceCreated(holder);
				surfaceChanged(holder, ImageFormat.NV21, mView.getWidth(), mView.getHeight());
			} else {
				startPreview();
			}
			return;
		}
		AlertDialog.Builder builder;
		// When PermissionUtils.shouldShowRationale says no, the dialog offers the app's system
		// settings page; otherwise OK requests the permissions again. The negative button closes
		// the screen in both cases.
		if (!PermissionUtils.shouldShowRationale(this, permissions, grantResults)) {
			builder = new AlertDialog.Builder(this)
					.setTitle(R.string.app_permission_dialog_title)
					.setMessage(R.string.app_permission_storage)
					.setCancelable(false)
					.setNegativeButton("Cancelar", (d, w) -> {
						finish();
					})
					.setPositiveButton("OK", (d, w) -> {
						Intent gotoSettings = new Intent(
								android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
								Uri.fromParts("package", getPackageName(), null)
						);
						gotoSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(gotoSettings);
					});
		} else {
			builder = new AlertDialog.Builder(this)
					.setTitle(R.string.app_permission_dialog_title)
					.setMessage(R.string.app_permission_storage)
					.setCancelable(false)
					.setPositiveButton("OK", (d,w) -> {
						PermissionUtils.requestPermissions(this, REQUEST_MEMORIA_PERMISSION, sNeededPermissions);
					})
					.setNegativeButton("Negar", (d, w) -> {
						finish();
					});
		}
		builder.create().show();
	}

	@Override
    protected void onRestart() {
        ViewHelper.onRestart(this);
        super.onRestart();
    }

	@Override
    protected void onResume() {
        ViewHelper.onResume(this);
        super.onResume();
		startPreview();
    }

	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE_CAMERA_ID, cameraId);
	}

	@Override
    protected void onStart() {
        ViewHelper.onStart(this);
        super.onStart();
    }

	@Override
    protected void onStop() {
        ViewHelper.onStop(this);
        super.onStop();
    }

	/**
	 * Does nothing until the camera is open; stopping the preview may throw if it was not running,
	 * which is ignored.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null || mCamera == null) {
			return;
		}
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
		}

		Parameters parameters = mCamera.getParameters();
		final WindowManager windowManager = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		if (display.getRotation() == Surface.ROTATION_0) {
			parameters.setPreviewSize(height, width);
			mCamera.setDisplayOrientation(90);
		}
		if (display.getRotation() == Surface.ROTATION_90) {
			parameters.setPreviewSize(width, height);
			mCamera.setDisplayOrientation(0);
		}
		if (display.getRotation() == Surface.ROTATION_180) {
			parameters.setPreviewSize(height, width);
			mCamera.setDisplayOrientation(270);
		}
		if (display.getRotation() == Surface.ROTATION_270) {
			parameters.setPreviewSize(width, height);
			mCamera.setDisplayOrientation(180);
		}

		// Must precede the FaceDetector creation below, since configureCamera sets previewWidth,
		// previewHeight and prevSettingWidth that it uses.
		setDisplayOrientation();
		configureCamera(width, height);
		setErrorCallback();
		float ratio;
		ratio = previewHeight / (float) previewWidth;
		fdet = new FaceDetector(
				prevSettingWidth,
				(int) (prevSettingWidth * ratio),
				MAX_FACE);

		startPreview();
	}

	/**
	 * Clears the thumbnail list and opens the camera; if Camera.open throws, mCamera stays null
	 * and every later camera step returns early.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		resetData();
		int numberOfCameras = Camera.getNumberOfCameras();
		CameraInfo cameraInfo = new CameraInfo();
		// Switches to a front-facing camera index only while cameraId still equals
		// CAMERA_FACING_BACK.
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT && cameraId == CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
			}
		}
		try {
			mCamera = Camera.open(cameraId);
		} catch (RuntimeException exception) {
			Logger.errorWithThrowable(TAG, "Could not open the camera.", exception);
			return;
		}
		mCamera.setDisplayOrientation(90);
		Camera.getCameraInfo(cameraId, cameraInfo);
		// The overlay is told the camera is front-facing so it mirrors the drawn faces.
		if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
			// flip for preview
			mFaceView.setFront(true);
		}
		try {
			mCamera.stopPreview();
			mCamera.setPreviewDisplay(mView.getHolder());
			// An empty callback is installed until startPreview registers this activity as the
			// preview callback.
			mCamera.setPreviewCallback(new PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {

				}

			});
		} catch (Exception exception) {
			Logger.errorWithThrowable(TAG, "Could not preview the image.", exception);
		}
	}

	/**
	 * Clears both callbacks before release and nulls the field so the other camera methods skip
	 * until surfaceCreated opens it again.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mCamera == null) {
			return;
		}
		mCamera.setPreviewCallbackWithBuffer(null);
		mCamera.setErrorCallback(null);
		mCamera.release();
		mCamera = null;

	}

	/**
	 * Computes display rotation and camera orientation via Util, applies the orientation to the
	 * live preview and as the rotation tag for captured pictures, and passes it to the overlay.
	 */
	private void setDisplayOrientation() {
		mDisplayRotation = Util.getDisplayRotation(BBFaceDetectActivity.this);
		mDisplayOrientation = Util.getDisplayOrientation(mDisplayRotation, cameraId);

		Parameters parameters = mCamera.getParameters();
		parameters.set("orientation", "portrait");
		parameters.setRotation(mDisplayOrientation);
		mCamera.setParameters(parameters);
		mCamera.setDisplayOrientation(mDisplayOrientation);

		if (mFaceView != null) {
			mFaceView.setDisplayOrientation(mDisplayOrientation);
		}

	}

	/**
	 * Builds the GIF from the pooled frames off the UI thread, then opens PreviewActivity with its
	 * path.
	 */
	private class RenderVideoAsync extends ParallelAsyncTask<Map<String, Integer>, Void, Void> {

		String videoPath;

		@Override
		protected Void doInBackground(Map<String, Integer>... sizeMaps) {
			List<byte[]> mFrames = new ArrayList<>();

			int requiredSize = 400;

			int width = sizeMaps[0].get("width");
			int height = sizeMaps[0].get("height");

			int scaledWidth;
			int scaledHeight;
			// Scales the longer side to 400 keeping the aspect ratio, e.g. width 480 and height
			// 640 give 300x400.
			if (width >= height) {
				scaledWidth = requiredSize;
				scaledHeight = (height * requiredSize) / width;
			} else {
				scaledHeight = requiredSize;
				scaledWidth = (width * requiredSize) / height;
			}

			for (int i = 0; i < mFacePool.size(); i++) {
				if (mFacePool.get(i).getFrame() != null) {
					mFrames.add(mFacePool.get(i).getFrame());
				}
			}

			// Emptied here so the next capture round starts with a fresh pool.
			mFacePool.clear();

			if(mFrames.size() > 0) {
				videoPath = GraphicsUtil.renderGif(mFrames, scaledWidth, scaledHeight, BBFaceDetectActivity.this);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// videoPath stays null when the pool had no frames, and the extra is then null.
			mIntent.putExtra("videoPath", videoPath);
			startActivityForResult(mIntent, RC_GO_TO_PREVIEW);
			super.onPostExecute(aVoid);
		}
	}

	private void setErrorCallback() {
		mCamera.setErrorCallback(mErrorCallback);
	}

	/**
	 * Stores the chosen preview size, sets it on the given parameters and tells the overlay, then
	 * picks the detection width from a quarter of the preview width.
	 */
	private void setOptimalPreviewSize(
			Parameters cameraParameters,
			int width,
			int height) {
		List<Camera.Size> previewSizes = cameraParameters.getSupportedPreviewSizes();
		Camera.Size previewSize = Util.getBestSuitablePreviewSize(cameraParameters, width, height);
		previewWidth = previewSize.width;
		previewHeight = previewSize.height;

		ViewGroup.LayoutParams lp = mView.getLayoutParams();

		Logger.error(TAG, "previewWidth" + previewWidth);
		Logger.error(TAG, "previewHeight" + previewHeight);
		// Examples: width 1920 gives 480 and so 360; width 1280 gives exactly 320, which fails the
		// second test, so 240; width 640 gives 160.
		if (previewWidth / 4 > 360) {
			prevSettingWidth = 360;
		} else if (previewWidth / 4 > 320) {
			prevSettingWidth = 320;
		} else if (previewWidth / 4 > 240) {
			prevSettingWidth = 240;
		} else {
			prevSettingWidth = 160;
		}

		cameraParameters.setPreviewSize(previewSize.width, previewSize.height);
		mFaceView.setPreviewWidth(previewWidth);
		mFaceView.setPreviewHeight(previewHeight);

	}

	/**
	 * Resets all capture state for a new round, so each onResume begins an empty pool and a fresh
	 * SPACE_TIME timer; it is a no-op while the camera is closed.
	 */
	private void startPreview() {
		// We re-attach the callback because we might have stopped the
		// preview already.
		if (mCamera != null) {
			mFacePool.clear();
			isThreadWorking = false;
			mCamera.startPreview();
			mCamera.setPreviewCallback(this);
			counter = 0;
			mFinishedCapture = false;
			mLastTime = System.currentTimeMillis();
			mFaceDetected = false;
			mCameraOK.setVisibility(View.GONE);
			videoFrameCount = 0;
		}
	}

	/**
	 * Manual capture loop: converts the latest mSelfie frame to a rotated JPEG, pools it, then
	 * posts itself again so one frame is added per pass of the UI message loop. Once
	 * videoFrameCount exceeds MAX_POOL_SIZE it calls onDetectionFinished.
	 */
	private void takeVideo() {
		if (videoFrameCount <= MAX_POOL_SIZE) {
			Bitmap tmp = Bitmap.createBitmap(
					previewWidth, previewHeight,
					Bitmap.Config.RGB_565);

			YuvImage img = new YuvImage(mSelfie, ImageFormat.NV21,
					tmp.getWidth(), tmp.getHeight(), null);

			Rect rect = new Rect(0, 0, tmp.getWidth(), tmp.getHeight());

			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			if (!img.compressToJpeg(rect, 100, outputStream)) {
				Logger.error("CreateBitmap", "compressToJpeg failed");
			}

			BitmapFactory.Options factory = new BitmapFactory.Options();
			factory.inPreferredConfig = Bitmap.Config.RGB_565;

			Bitmap tempBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream
					.toByteArray()), null, factory);

			// Same front-camera rotation rule as the detection thread, so manual frames match the
			// pooled ones.
			int rotate = mDisplayOrientation;
			CameraInfo info = new CameraInfo();
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == CameraInfo.CAMERA_FACING_FRONT
					&& (mDisplayRotation % 180) == 0) {
				if (rotate + 180 > 360) {
					rotate = rotate - 180;
				} else
					rotate = rotate + 180;
			}

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			Bitmap bitmap = ImageUtils.rotate(tempBitmap, rotate);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);
			byte[] imageInByte = stream.toByteArray();
			mFacePool.add(new BBSelfieFace<>(new FaceResult(), imageInByte));
			videoFrameCount++;
			mLastFrame = imageInByte;
			handler.post(new Runnable() {
				@Override
				public void run() {
					int progress = ((mFacePool.size() * 100) / MAX_POOL_SIZE);
					if (progress > 100)
						progress = 100;
					mProgressBar.setProgress(progress);
					mSelfieDescription.setText(getString(R.string.api_face_detection_loading, mProgressBar.getProgress()));
					takeVideo();
				}
			});
		} else {
			onDetectionFinished();
		}
	}

	/**
	 * Called from onPreviewFrame only when no detection is working. It first ends the round once
	 * the pool is full, finishing at once if a face was found and otherwise showing the manual
	 * capture button, then joins any thread still alive.
	 */
	private void waitForFdetThreadComplete() {

		if (mFacePool.size() >= MAX_POOL_SIZE && !mFinishedCapture) {
			mFinishedCapture = true;
			if (!mFaceDetected) {
				mSelfieDescription.setText(getString(R.string.api_face_detection_take_picture));
				mCameraOK.setVisibility(View.VISIBLE);
			} else {
				onDetectionFinished();
			}
		}

		if (detectThread == null) {
			return;
		} else {
			if (detectThread.isAlive()) {
				try {
					detectThread.join();
					detectThread = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Writes the given JPEG to the path, reloads it downsampled, mirrors it horizontally, and
	 * overwrites the same file at JPEG_QUALITY.
	 */
	private class TakePictureAsync extends ParallelAsyncTask<Void, Void, Void> {

		private byte[] mImageBytes;
		private String mImagePath;

		private TakePictureAsync(byte[] imageBytes, String path) {
			mImageBytes = imageBytes;
			mImagePath = path;
		}

		@Override
		protected Void doInBackground(Void... voids) {

			// With no frame nothing is written, yet onPostExecute still calls onPictureTaken.
			if (mImageBytes == null)
				return null;

			GraphicsUtil.recordPicture(mImageBytes, mImagePath);

			Bitmap croppedFace;

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mImagePath, options);
			int originalsBitmapHeight = options.outHeight;
			int originalsBitmapWidth = options.outWidth;
			int subSampleBitmapHeight = originalsBitmapHeight;
			int subSampleBitmapWidth = originalsBitmapWidth;


			// Halves both sides until the longer one is at most 1500, e.g. 4000x3000 becomes
			// 2000x1500, then 1000x750.
			if (originalsBitmapWidth > originalsBitmapHeight) {
				while (subSampleBitmapWidth > 1500) {
					subSampleBitmapWidth /= 2;
					subSampleBitmapHeight /= 2;
				}
			} else {
				while (subSampleBitmapHeight > 1500) {
					subSampleBitmapWidth /= 2;
					subSampleBitmapHeight /= 2;
				}
			}

			croppedFace = GraphicsUtil.getScaledBitmap(mImagePath, originalsBitmapWidth, originalsBitmapHeight, subSampleBitmapWidth, subSampleBitmapHeight);

			if (croppedFace == null)
				return null;

			croppedFace = GraphicsUtil.rotateBitmap(croppedFace, 0);

			// mirror horizontally
			Matrix m = new Matrix();
			RectF src = new RectF(0, 0, croppedFace.getWidth(), croppedFace.getHeight());
			// A scale of -1 on x about the bitmap's center flips it left to right, keeping it at
			// the same size and position.
			m.postScale(-1, 1, src.centerX(), src.centerY());

			Bitmap dst = Bitmap.createBitmap(croppedFace, 0, 0, croppedFace.getWidth(), croppedFace.getHeight(), m, false);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			dst.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream);

			try {
				stream.close();
			} catch (IOException e) {
				Logger.error(TAG, "Erro ao comprimir a imagem");
			}

			GraphicsUtil.recordPicture(stream.toByteArray(), mImagePath);

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			// Continues the chain in onPictureTaken on the UI thread, which starts the GIF
			// rendering.
			onPictureTaken(mImagePath);
			super.onPostExecute(aVoid);
		}
	}
}
