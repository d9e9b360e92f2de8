/*
 * Shows a live camera preview under a shaded crop frame, takes one picture on tap and hands the
 * processed bitmap to the host activity. onResume opens the camera and onPause releases it. The
 * surface callbacks, also called directly from onResume, attach the camera to the SurfaceView and
 * start preview at a size that fits, which sets cameraConfigured. A tap acts only while that flag
 * is set. The JPEG callback decodes, filters and delivers the image through PhotoHost, then
 * removes the fragment. An orientation listener moves the button, turns the preview and rebuilds
 * the overlay, which is sized from the layout dimensions recorded after layout.
 */
package app.scan;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.http2.ViewHelper;

import java.util.List;

public class CameraFragment extends Fragment implements OnClickListener {

    /**
     * Crop frame size in density-independent units, multiplied by display density in updateRect.
     * These are static and mutable: updateRect lowers them to 475 by 190 on displays under 1000
     * pixels wide. The draw that lowers them has already computed its sizes, so the new values
     * apply from the next draw and in every later instance.
     */
    public static int overlayWidth = 560;
    public static int overlayHeight = 275;

    /**
     * Host activity, cast in onAttach; it receives the finished bitmap.
     */
    private PhotoHost photoHost;
    private Context hostContext;
    private ProgressDialog progressDialog;
    private CropOverlayView cropOverlay;
    /**
     * Null while no camera is held: before onResume opens one, after releaseCamera, or when
     * opening failed.
     */
    private Camera camera = null;
    private ImageView rotatingImage;
    /**
     * Pixel width and height of the camera layout, written by the global layout listener and read
     * by the overlay when it draws.
     */
    private Point screenSize;
    private OrientationEventListener orientationListener;
    /**
     * True while the last orientation reading was between 0 and 180 degrees; it changes where the
     * overlay's right edge comes from.
     */
    private boolean isLandscape = false;
    private ViewTreeObserver vto;
    private View rootView;

    private SurfaceView surfaceView = null;
    private SurfaceHolder surfaceHolder = null;
    /**
     * Set only after a preview size was applied and preview started. onClick clears it so one
     * configured preview yields at most one picture, and releaseCamera clears it too.
     */
    private boolean cameraConfigured = false;

    /**
     * Applies the open camera to the surface and starts preview at a size that fits it.
     */
    private SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // Does nothing if onResume could not open the camera.
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Picks the largest-area supported preview size that fits inside the surface.
            Size size = chooseBestPreviewSize(width, height, parameters);

            // When no supported size fits, preview is not started and cameraConfigured stays
            // false, so taps on the capture button do nothing.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
                camera.startPreview();
                cameraConfigured = true;
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Uses the holder field, which is the holder this callback was registered on in
                // onCreateView; any failure is only shown as a long toast with its message.
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Throwable t) {
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // ignore
        }
    };

    ShutterCallback shutterCallback = new ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    /**
     * Third argument of takePicture, so it receives the compressed JPEG bytes of the picture
     * requested in onClick.
     */
    PictureCallback pictureCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            handlePicture(data, camera);
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        hostContext = getActivity();
        photoHost = (PhotoHost) hostContext;
    }

    @Override
    public void onClick(View arg0) {
        // Clearing the flag before capturing makes repeated taps do nothing until surfaceChanged
        // configures a new preview.
        if (cameraConfigured) {
            cameraConfigured = false;
            // takePicture is only valid while preview is running, so preview is started first.
            camera.startPreview();
            camera.takePicture(shutterCallback, null, pictureCallback);
            // The dialog stays up until handlePicture dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "", getResources().getString(StringRes.takingPicture));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.cameraFragment, container, false);
        rotatingImage = (ImageView) rootView.findViewById(ViewIds.captureButton);
        ViewHelper.setOnClickListener(rotatingImage, this);

        // Both sides of the button use the pixel size of this dimension resource, so the button is
        // square.
        int size = DimenIds.captureButtonSize;

        // set layout on the ImageView that holds the controller
        RelativeLayout.LayoutParams rlp;

        rlp = new RelativeLayout.LayoutParams(getResources()
                .getDimensionPixelSize(size), getResources()
                .getDimensionPixelSize(size));
        // The button starts on the right, vertically centered; the orientation listener moves it
        // later.
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);

        rotatingImage.setLayoutParams(rlp);
        surfaceView = (SurfaceView) rootView.findViewById(ViewIds.cameraSurface);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(surfaceHolderCallback);
        // Fixes the surface buffer to the default display's full pixel size, whatever the view's
        // own bounds are.
        surfaceHolder.setFixedSize(getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth(), getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight());
        placeOverlay();

        orientationListener = new OrientationEventListener(getActivity(),
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                int size = DimenIds.captureButtonSize;

                // set layout on the ImageView that holds the controller
                RelativeLayout.LayoutParams rlp;

                rlp = new RelativeLayout.LayoutParams(getResources()
                        .getDimensionPixelSize(size), getResources()
                        .getDimensionPixelSize(size));

                // Orientation is in degrees. For example, 90 puts the button on the left and turns
                // the preview 180 degrees, while 270 puts it back on the right at 0 degrees. The
                // listener reports -1 when the device lies flat, which matches neither branch, so
                // only the overlay is rebuilt.
                if (orientation >= 0 && orientation <= 180) {
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                    rotatingImage.setLayoutParams(rlp);
                    isLandscape = true;
                    camera.setDisplayOrientation(180);
                } else if (orientation >= 181 && orientation <= 360) {
                    camera.setDisplayOrientation(0);
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                    rotatingImage.setLayoutParams(rlp);
                    isLandscape = false;
                }
                // Runs on every sensor event, not only when the side changes.
                placeOverlay();
            }
        };
        // Without an orientation sensor the listener stays off, and the button keeps its initial
        // right-side placement.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
        return rootView;
    }

    /**
     * Replaces the crop overlay in the camera layout with a fresh one. The old overlay is removed
     * before the new one is added, so the layout holds only one at a time.
     */
    private void placeOverlay() {
        RelativeLayout layout = (RelativeLayout) rootView
                .findViewById(ViewIds.cameraLayout);

        // Registers a one-shot listener that records the layout's size after its next layout pass,
        // for the overlay's drawing to use.
        measureLayout(layout);

        layout.removeView(cropOverlay);

        cropOverlay = new CropOverlayView(getActivity());

        layout.addView(cropOverlay);
        layout.bringToFront();
        layout.requestLayout();
        layout.invalidate();
    }

    /**
     * Draws a translucent shade over everything outside the crop rectangle and an outline around
     * it. The rectangle is recomputed on every draw from screenSize, display density and
     * isLandscape.
     */
    public class CropOverlayView extends View {

        private Paint fillPaint;
        private Paint strokePaint;
        private Path path;
        private RectF rect;
        /**
         * Colors in #AARRGGBB form: an opaque outline color, and a black fill whose 0x41 alpha is
         * about 25 percent opacity.
         */
        private int strokeColor = Color.parseColor("#e6d841");
        private int fillColor = Color.parseColor("#41000000");

        public CropOverlayView(Context context) {
            super(context);
        }

        /**
         * Rebuilds both paints, empties the reused path and computes the crop rectangle into rect.
         */
        private void updateRect() {
            fillPaint = new Paint();
            fillPaint.setColor(fillColor);
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setColor(strokeColor);
            strokePaint.setAntiAlias(true);
            if (path == null) {
                path = new Path();
            } else {
                // rewind empties the path but keeps its allocated storage for reuse.
                path.rewind();
            }

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float f = metrics.density;
            // One density-independent pixel wide.
            strokePaint.setStrokeWidth(1 * f);
            float tmpWidth = overlayWidth * f;
            float tmpHeight = overlayHeight * f;
            // Centers the frame vertically. For example, a layout height of 1080 with
            // overlayHeight 275 at density 2 gives a frame height of 550 and a top of (1080 - 550)
            // / 2 = 265.
            float rectTop = (screenSize.y - tmpHeight) / 2;
            // Left edge of a horizontally centered frame. For a layout width of 1920 and a frame
            // width of 1120, this is 960 - 560 = 400.
            float rectLeft = screenSize.x / 2 - tmpWidth / 2;

            float right;

            // The margin is the capture button's pixel size plus 40 on displays under 1000 pixels
            // wide, or plus 80 otherwise, which keeps the frame clear of the button.
            if (metrics.widthPixels < 1000) {
                overlayWidth = 475;
                overlayHeight = 190;
                right = getResources().getDimensionPixelSize(
                        DimenIds.captureButtonSize) + 40;
            } else {
                right = getResources()
                        .getDimensionPixelSize(DimenIds.captureButtonSize) + 80;
            }
            // The left margin equals the right margin.
            float left = right;
            // In landscape the right edge is the centered left edge plus the frame width, e.g. 400
            // + 1120 = 1520. Otherwise it is the display width minus the margin, e.g. a 1920
            // display with a 120 px button gives margin 200 and a right edge of 1720.
            if (isLandscape) {
                setRect(new RectF(left, rectTop, rectLeft + tmpWidth, rectTop
                        + tmpHeight));
            } else {
                setRect(new RectF(left, rectTop, metrics.widthPixels - right,
                        rectTop + tmpHeight));
            }
        }

        /**
         * Null until the first draw has run updateRect.
         */
        public RectF getRect() {
            return rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Recomputed on every draw, so changes to orientation or to the static sizes show up
            // at the next invalidate.
            updateRect();
            // moveTo only starts a contour and adds no area, so the rectangle traced below is the
            // only contour that encloses anything.
            path.moveTo(0, 0);
            path.moveTo(0, screenSize.y);
            path.moveTo(screenSize.x, screenSize.y);
            path.moveTo(screenSize.x, 0);

            path.close();
            // Traces the rectangle clockwise on screen, starting at its top-left corner.
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.left + rect.width(), rect.top);
            path.lineTo(rect.left + rect.width(),
                    rect.top + rect.height());
            path.lineTo(rect.left, rect.top + rect.height());
            path.close();
            // shade everything outside the crop rectangle
            path.setFillType(FillType.INVERSE_EVEN_ODD);
            canvas.drawPath(path, fillPaint);
            // The outline is drawn after the shade, on top of its inner edge.
            canvas.drawRect(rect, strokePaint);
        }

        public void setRect(RectF rect) {
            this.rect = rect;
        }
    }


    /**
     * The listener removes itself after its first callback, so each call records the size once.
     * Every placeOverlay call adds another such listener.
     */
    private void measureLayout(RelativeLayout layout) {
        vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setScreenSize(layout.getWidth(), layout.getHeight());
                ViewTreeObserver obs = layout.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * Replaces screenSize with a new Point holding the layout's pixel size.
     */
    private void setScreenSize(int width, int height) {
        screenSize = new Point();
        screenSize.x = width;
        screenSize.y = height;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops sensor callbacks for good; releaseCamera and handlePicture also disable the
        // listener.
        orientationListener.disable();
    }

    @Override
    public void onPause() {
        // The camera is released before the superclass pause runs, so other apps can open it while
        // this fragment is paused.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopened on every resume because onPause releases it. Surface callbacks skip work while
        // it is null.
        try {
            camera = Camera.open();
        } catch (RuntimeException re) {
            // The orientation callback uses camera, so it stays off without one.
            orientationListener.disable();
            Toast.makeText(getActivity(), re.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // Sets the picture size and then the focus mode before any preview starts.
        setPictureSize();
        chooseFocusMode();
        // Re-enabled because releaseCamera disabled it during the previous pause.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        // When the surface already exists, the system does not call these callbacks again. They
        // are invoked here with the current frame size so that preview restarts and
        // cameraConfigured is set.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            surfaceHolderCallback.surfaceCreated(surfaceHolder);
            surfaceHolderCallback.surfaceChanged(surfaceHolder, 0,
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
     * Stops preview, frees the camera and clears cameraConfigured, so taps do nothing until a new
     * preview is configured. Does nothing when no camera is held.
     */
    private void releaseCamera() {
        if (camera != null) {
            orientationListener.disable();
            cameraConfigured = false;
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Picks the supported picture size with the largest width, and on equal widths keeps the
     * earlier one. For example, 640x480, 3264x2448 and 3264x1836 give 3264x2448. Parameters are
     * fetched again before applying the size.
     */
    private void setPictureSize() {
        List<Size> sizes = camera.getParameters().getSupportedPictureSizes();
        Size size = sizes.get(0);
        for (int i = 0; i < sizes.size(); i++) {
            if (sizes.get(i).width > size.width)
                size = sizes.get(i);
        }

        Camera.Parameters parameters = camera.getParameters();
        parameters.setPictureSize(size.width, size.height);
        camera.setParameters(parameters);
    }

    /**
     * Decodes the JPEG, runs it through BitmapFilters.processPicture, closes the capture dialog,
     * hands the result to the host and stops orientation updates. It then removes this fragment,
     * and the removal pauses it, which releases the camera.
     */
    public void handlePicture(byte[] data, Camera camera) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        bitmap = BitmapFilters.processPicture(bitmap);
        progressDialog.dismiss();
        photoHost.onSuccess(bitmap);
        orientationListener.disable();
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * A RuntimeException from applying the mode is ignored, so camera setup in onResume carries
     * on.
     */
    private void setFocusMode(String mode) {
        try {
            Camera.Parameters params = camera.getParameters();
            params.setFocusMode(mode);
            camera.setParameters(params);
        } catch (RuntimeException re) {

        }
    }

    /**
     * Prefers continuous-picture focus and falls back to auto. When neither is supported, or the
     * list is null or empty, the camera's default focus mode is kept.
     */
    private void chooseFocusMode() {
        if (camera.getParameters() == null) {
            return;
        }

        if (camera.getParameters().getSupportedFocusModes() == null
                || camera.getParameters().getSupportedFocusModes().size() <= 0) {
            return;
        }

        List<String> focusModes = camera.getParameters()
                .getSupportedFocusModes();

        if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /**
     * Returns the supported preview size with the largest area that fits within both dimensions,
     * with equal areas keeping the first one; returns null when none fits. For example, a 1280x720
     * surface with 1920x1080, 1280x720 and 640x480 supported gives 1280x720.
     */
    private Size chooseBestPreviewSize(int width, int height,
                                       Camera.Parameters parameters) {
        Size best = null;

        for (Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= width && size.height <= height) {
                if (best == null) {
                    best = size;
                } else {
                    int bestArea = best.width * best.height;
                    int newArea = size.width * size.height;

                    if (newArea > bestArea) {
                        best = size;
                    }
                }
            }
        }

        return (best);
    }
}
