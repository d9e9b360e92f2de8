/*
 * Runs a full-screen camera preview with an optional guide overlay, takes one picture and hands
 * the decoded Bitmap to the hosting activity, or hands over an encoded result chosen from the
 * gallery instead. Fragment arguments are read in onAttach and drive which overlay is shown, which
 * lens is opened and whether the image is converted to grayscale. onResume opens and configures
 * the camera and the SurfaceHolder callback starts the preview, which sets previewReady and so
 * enables capture. onPause releases the camera. After a capture, handlePicture delivers the Bitmap
 * and removes the fragment.
 */
package app.perspective;

import static app.perspective.MaskType.CHEQUE;
import static app.perspective.MaskType.DOCUMENT;
import static app.perspective.MaskType.NONE;
import static app.perspective.MaskType.RG;
import static app.perspective.MaskType.fromValue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.perspective.reactcomponent.InputFromGalleryReactActivity;

import java.util.List;

import app.capture.BitmapFilters;
import app.capture.LayoutIds;
import common.PhotoHost;
import app.capture.StringRes;
import app.capture.ViewIds;
import app.http2.ViewHelper;

public class CameraFragment extends Fragment implements OnClickListener {

    /**
     * Frame size of the cheque overlay in dp. These are static and shared by every instance, and
     * the value is read again on each draw.
     */
    public static int frameWidthDp = 240;
    public static int frameHeightDp = 525;

    private PhotoHost listener;
    private Camera camera = null;
    private boolean previewReady = false;
    /**
     * Set from the "mask" argument. It selects the layout that updateOverlay builds.
     */
    private MaskType mask = NONE;
    private boolean allowGallery = false;
    private String titleHtml = null;
    private boolean grayScale = false;
    private ProgressDialog progressDialog;
    private View contentView;
    private View rootView;
    /**
     * Holds 1 when the "frontCamera" argument is true and 0 otherwise. Both openCamera and
     * handlePicture test it against these two values.
     */
    private int frontCamera = 0;
    /**
     * Stays 0 for the default camera. It is replaced only when a front camera is looked up, and it
     * is the id used to read CameraInfo later.
     */
    private int cameraId = 0;
    /**
     * Container size in pixels, recorded once by observeLayoutSize. FrameOverlayView.onDraw reads
     * it.
     */
    private Point viewSize;
    private FrameOverlayView overlayView;
    private OrientationEventListener orientationListener;
    private SurfaceHolder surfaceHolder = null;

    /**
     * Registers a static callback that forwards the gallery activity's encoded string to the
     * host's onEncodedResult, then launches that activity in a new task. The fragment's arguments
     * are copied into the intent, so it gets the same options this fragment received.
     */
    private void openGallery(){
        InputFromGalleryReactActivity.setCallback(new GalleryResultListener() {

            @Override
            public void invoke(String value) {
                listener.onEncodedResult(value);
            }

            @Override
            public void onActivityFinished() {
            }
        });

        Intent intent = new Intent(getActivity(), InputFromGalleryReactActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (getArguments() != null){
            intent.putExtras(getArguments());
        }
        getActivity().startActivity(intent);
    }

    /**
     * Clears previewReady before stopping the camera, so a tap arriving now is ignored by onClick.
     * Does nothing when no camera is open, for example after openCamera failed in onResume.
     */
    private void releaseCamera() {
        if (camera != null) {
            orientationListener.disable();
            previewReady = false;
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns source unchanged for a zero angle or a null bitmap. Otherwise it rotates about the
     * centre and recycles the original when a new bitmap is produced, so callers must use only the
     * returned bitmap afterwards.
     */
    private Bitmap rotateBitmap(Bitmap source, float angle) {
        if (angle != 0 && source != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, (float) source.getWidth() / 2, (float) source.getHeight() / 2);
            Bitmap newBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            if (source != newBitmap) {
                source.recycle();
                source = newBitmap;
            }

        }
        return source;
    }

    /**
     * A null bundle leaves every option at its field default. A mask string that no constant
     * matches is resolved by fromValue.
     */
    private void readArguments(Bundle data) {
        if (data == null) {
            return;
        }
        mask = fromValue(data.getString("mask", NONE.toString()));
        allowGallery = data.getBoolean("allowOpenGallery", false);
        titleHtml = data.getString("titleHTML");
        grayScale = data.getBoolean("grayScale", false);
        frontCamera = data.getBoolean("frontCamera", false) ? 1 : 0;
    }

    private void applyTitle() {
        if (titleHtml != null) {
            ((TextView) contentView.findViewById(ViewIds.title)).setText(Html.fromHtml(titleHtml, 63), TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * NONE and DOCUMENT share the document layout. DEFAULT matches none of the branches, so in
     * that case the container is left as it is.
     */
    private void updateOverlay() {
        if (mask == NONE || mask == DOCUMENT) {
            showDocumentLayout();
        } else if (mask == CHEQUE) {
            showChequeLayout();
        } else if (mask == RG) {
            showRgLayout();
        }
    }

    /**
     * Chooses the supported picture size with the largest width; on equal widths the first one
     * listed wins. Expects the supported list to be non-empty, because element 0 is read
     * unconditionally.
     */
    private void setMaxPictureSize() {
        List<Size> sizes = camera.getParameters().getSupportedPictureSizes();
        Size max = sizes.get(0);
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).width > max.width) {
                max = sizes.get(i);
            }
        }
        Camera.Parameters p = camera.getParameters();
        p.setPictureSize(max.width, max.height);
        camera.setParameters(p);
    }

    /**
     * Replaces any previously inflated contentView before adding a new one. updateOverlay runs on
     * every orientation event, so without the removal the overlays would pile up.
     */
    private void showDocumentLayout() {
        RelativeLayout layoutToContainer = (RelativeLayout) rootView.findViewById(ViewIds.container);
        if (contentView != null) {
            layoutToContainer.removeView(contentView);
        }
        contentView = LayoutInflater.from(getActivity()).inflate(LayoutIds.documentMask, layoutToContainer, false);
        applyTitle();
        if (allowGallery) {
            rootView.findViewById(ViewIds.galleryButton).setVisibility(View.VISIBLE);

            ViewHelper.setOnClickListener(rootView.findViewById(ViewIds.galleryButton), view -> onGalleryButtonClick(view));
        }
        layoutToContainer.addView(contentView);
        layoutToContainer.bringToFront();
        layoutToContainer.requestLayout();
        layoutToContainer.invalidate();
    }

    /**
     * The cheque mask is drawn in code by FrameOverlayView instead of being inflated from a
     * layout. The size listener is attached first, so viewSize is filled in on the next layout
     * pass before the overlay draws.
     */
    private void showChequeLayout() {
        RelativeLayout layoutToContainer = (RelativeLayout) rootView.findViewById(ViewIds.container);
        observeLayoutSize(layoutToContainer);
        // Makes the cheque guide view visible.
        rootView.findViewById(ViewIds.chequeGuide).setVisibility(View.VISIBLE);
        // Removes the earlier overlay so that repeated calls keep exactly one on screen.
        if (overlayView != null) {
            layoutToContainer.removeView(overlayView);
        }
        overlayView = new FrameOverlayView(getActivity());
        layoutToContainer.addView(overlayView);
        layoutToContainer.bringToFront();
        layoutToContainer.requestLayout();
        layoutToContainer.invalidate();
    }

    /**
     * Same replace-then-add sequence as the document layout, but it uses the RG layout and does
     * not apply the title.
     */
    private void showRgLayout() {
        RelativeLayout layoutToContainer = (RelativeLayout) rootView.findViewById(ViewIds.container);
        if (contentView != null) {
            layoutToContainer.removeView(contentView);
        }
        contentView = LayoutInflater.from(getActivity()).inflate(LayoutIds.rgMask, layoutToContainer, false);
        if (allowGallery) {
            rootView.findViewById(ViewIds.galleryButton).setVisibility(View.VISIBLE);

            ViewHelper.setOnClickListener(rootView.findViewById(ViewIds.galleryButton), new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    openGallery();
                }
            });
        }
        layoutToContainer.addView(contentView);
        layoutToContainer.bringToFront();
        layoutToContainer.requestLayout();
        layoutToContainer.invalidate();
    }

    /**
     * Returns the supported preview size with the largest area that fits within both limits, or
     * null when none fits. Example: with limits 1920x1080, a 1920x1080 size beats 1280x720, and
     * 2560x1440 is skipped.
     */
    private Size chooseOptimalPreviewSize(int containerWidth, int containerHeight, Parameters params) {
        Size bestSize = null;
        List<Size> sizes = params.getSupportedPreviewSizes();
        for (Size size : sizes) {
            if (size.width > containerWidth || size.height > containerHeight) {
                continue;
            }
            if (bestSize == null || size.width * size.height > bestSize.width * bestSize.height) {
                bestSize = size;
            }
        }
        return bestSize;
    }

    /**
     * With no front request, the no-argument open is used and cameraId stays 0. Otherwise the
     * first front-facing id is looked up and opened.
     */
    private Camera openCamera() {
        if (frontCamera == 0) {
            return Camera.open();
        }
        cameraId = findCameraId(CameraInfo.CAMERA_FACING_FRONT);
        return Camera.open(cameraId);
    }

    /**
     * Returns the index of the first camera with the given facing. If none matches it falls back
     * to 0.
     */
    private int findCameraId(int cameraType) {
        int id = 0;
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraType) {
                id = i;
                break;
            }
        }
        return id;
    }

    /**
     * The parameter is used only to read the sensor orientation. The front-camera branch depends
     * on the stored cameraId being 1. In that branch a sensor orientation of 270 gives 90, and any
     * other value gives 270. Every other case gives 90.
     */
    private int calculateDisplayOrientation(int cameraId) {
        CameraInfo info = new CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        boolean isFrontCamera = this.cameraId == 1;
        int backCameraLandscapeOrientation = 90;
        int frontCameraLandscapeOrientation = 270;
        int result;
        if (isFrontCamera) {
            if (info.orientation == 270) {
                result = backCameraLandscapeOrientation;
            } else {
                result = frontCameraLandscapeOrientation;
            }
        } else {
            result = backCameraLandscapeOrientation;
        }
        return result;
    }

    /**
     * Records the container's size after the next layout and then unregisters itself, so viewSize
     * is captured once for each registration.
     */
    private void observeLayoutSize(final RelativeLayout layoutToContainer) {
        layoutToContainer.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                viewSize = new Point();
                viewSize.x = layoutToContainer.getWidth();
                viewSize.y = layoutToContainer.getHeight();

                layoutToContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            }
        });
    }

    private void onGalleryButtonClick(View view){
        openGallery();
    }

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    /**
     * Passes the JPEG bytes of the capture to handlePicture.
     */
    Camera.PictureCallback pictureCallback = (data, camera) -> onPictureTaken(data, camera);

    private void onPictureTaken(byte[] data, Camera camera) {
        handlePicture(data, camera);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PhotoHost, otherwise this cast throws. Arguments are
        // read here so they are set before onCreateView calls updateOverlay.
        listener = (PhotoHost) activity;
        readArguments(getArguments());
    }

    @Override
    public void onClick(View v) {
        // Runs only while a preview is active. previewReady is reset and the button disabled so
        // that a second tap cannot start another capture before handlePicture dismisses the
        // dialog.
        if (previewReady) {
            previewReady = false;
            v.setEnabled(false);
            progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(StringRes.pictureProgress));
            camera.takePicture(shutterCallback, null, pictureCallback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.cameraFragment, container, false);
        // The capture button's clicks arrive at onClick.
        ViewHelper.setOnClickListener((ImageView) rootView.findViewById(ViewIds.captureButton), this);

        SurfaceView surfaceView = (SurfaceView) rootView.findViewById(ViewIds.cameraPreview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Sizes the preview surface to the display's pixel dimensions.
        surfaceHolder.setFixedSize(getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth(),
                getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight());
        updateOverlay();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        try {
            camera = openCamera();
        } catch (RuntimeException re) {
            Toast.makeText(getActivity(), re.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        setMaxPictureSize();
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // keep trying to find best focus mode
        if (focusModes != null && focusModes.contains("continuous-picture")) {
            parameters.setFocusMode("continuous-picture");
            camera.setParameters(parameters);
        } else if (focusModes != null && focusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            camera.setParameters(parameters);
        }
        // Every orientation event rebuilds the overlay through updateOverlay.
        orientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                updateOverlay();
            }
        };

        // The display orientation is set only when the device can report orientation. Otherwise
        // the preview keeps the camera's default rotation.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
            int displayOrientation = calculateDisplayOrientation(cameraId);
            camera.setDisplayOrientation(displayOrientation);
        } else {
            orientationListener.disable();
        }
        // When the surface already exists, the callbacks are called directly. This attaches the
        // newly opened camera and starts the preview without waiting for a new surface event.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceCallback.surfaceCreated(surfaceHolder);
            surfaceCallback.surfaceChanged(surfaceHolder, 0,
                    surfaceHolder.getSurfaceFrame().width(), surfaceHolder.getSurfaceFrame().height());
        }

    }

    @Override
    public void onStart() {
        ViewHelper.onFragmentStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ViewHelper.onFragmentStop(this);
        super.onStop();
    }

    /**
     * Connects the camera to the preview surface and starts the preview when the surface has a
     * size.
     */
    Callback surfaceCallback = new Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            if (camera == null) {
                return;
            }
            Camera.Parameters params = camera.getParameters();
            // Uses the longer side as the width limit and the shorter side as the height limit.
            // Example: a 1080x1920 surface becomes 1920x1080, the orientation in which preview
            // sizes are listed.
            int cropWidth = Math.max(width, height);
            int cropHeight = Math.min(width, height);
            Size bestSize = chooseOptimalPreviewSize(cropWidth, cropHeight, params);
            // With no fitting size the preview is never started, and previewReady stays false.
            if (bestSize != null) {
                params.setPreviewSize(bestSize.width, bestSize.height);
                camera.setParameters(params);
                camera.startPreview();
                previewReady = true;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            try {
                // Attaches the fragment's own holder. Any failure, including a camera that is not
                // open, is shown as a toast.
                camera.setPreviewDisplay(CameraFragment.this.surfaceHolder);
            } catch (Throwable t) {
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        }
    };

    /**
     * Decodes the JPEG and rotates it 180 degrees only for the front camera when its sensor
     * orientation is 270. It applies the grayscale filter if requested and passes the result to
     * the host. It then dismisses the progress dialog that onClick opened, stops orientation
     * updates and removes this fragment, so each instance captures at most once.
     */
    public void handlePicture(byte[] pictureData, Camera camera) {

        Bitmap bitmap = BitmapFactory.decodeByteArray(pictureData, 0, pictureData.length);
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        boolean isPortrait = cameraInfo.orientation == 270;

        if (frontCamera == 1 && isPortrait) {
            bitmap = rotateBitmap(bitmap, 180);
        }

        PhotoHost photoFragment = listener;

        if (grayScale){
            photoFragment.onBitmapCaptured(BitmapFilters.toGrayScale(bitmap));

        } else {
            photoFragment.onBitmapCaptured(bitmap);
        }

        progressDialog.dismiss();
        orientationListener.disable();
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();

    }

    @SuppressLint("ViewConstructor")
    public class FrameOverlayView extends View {

        /**
         * Border and dimming colours for the cheque frame. The mask colour includes an alpha
         * channel, so the preview stays visible through the dimmed area.
         */
        private final int borderColor = Color.parseColor("#e6d841");
        private final int maskColor = Color.parseColor("#41000000");

        private RectF frameRect;
        private Paint borderPaint;
        private Paint maskPaint;
        private Path framePath;

        public FrameOverlayView(Context context) {
            super(context);
        }

        /**
         * Centres a frame of frameWidthDp by frameHeightDp on the full screen, not on the view.
         * Example: with density 2 on a 1080x2280 screen the frame is 480x1050 px, the offsets are
         * 300 and 615, and the rect is 300,615 to 780,1665.
         */
        private RectF computeFrameRect() {
            float scale = getResources().getDisplayMetrics().density;
            float width = frameWidthDp * scale;
            float height = frameHeightDp * scale;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            float xOffset = (screenWidth - width) / 2;
            float yOffset = (screenHeight - height) / 2;
            return new RectF(xOffset, yOffset, xOffset + width, yOffset + height);
        }

        /**
         * Called from every onDraw. It rewinds the path so that figures from earlier draws do not
         * accumulate, gives the border a 1 dp stroke, and recomputes the frame rect so a changed
         * frameWidthDp or frameHeightDp takes effect.
         */
        private void initPaints() {

            int width = 1;
            maskPaint = new Paint();
            maskPaint.setColor(maskColor);
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setAntiAlias(true);
            if (framePath == null) {
                framePath = new Path();
            } else {
                framePath.rewind();
            }

            float scale = getResources().getDisplayMetrics().density;
            borderPaint.setStrokeWidth(width * scale);
            setRect(computeFrameRect());
        }

        public RectF getRect() {
            return this.frameRect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            initPaints();
            framePath.moveTo(0, 0);
            framePath.moveTo(0, viewSize.y);
            framePath.moveTo(viewSize.x, viewSize.y);
            framePath.moveTo(viewSize.x, 0);
            framePath.close();
            // Adds the frame rectangle as a closed contour. The inverse even-odd fill then paints
            // everything outside it with the mask colour, so only the frame area is left undimmed.
            framePath.moveTo(frameRect.left, frameRect.top);
            framePath.lineTo(frameRect.left + frameRect.width(), frameRect.top);
            framePath.lineTo(frameRect.left + frameRect.width(), frameRect.top + frameRect.height());
            framePath.lineTo(frameRect.left, frameRect.top + frameRect.height());
            framePath.close();
            framePath.setFillType(FillType.INVERSE_EVEN_ODD);
            canvas.drawPath(framePath, maskPaint);
            canvas.drawRect(frameRect, borderPaint);
        }

        public void setRect(RectF frameRect) {
            this.frameRect = frameRect;
        }

    }

}
