/*
 * Lets the user adjust a four-corner polygon over an image and crops the image to it. bindViews
 * posts setupPolygon to run once the container has been laid out; setupPolygon scales the source
 * bitmap to the container, asks the host activity for corner coordinates, and puts them,
 * full-image corners or an inset rectangle on the polygon view. The confirm button starts
 * CropTask, which crops in the background and passes the result to the host's PerspectiveCallback.
 * The host must implement both PerspectiveCallback and PointsProvider, and setBitmap must be
 * called before the posted setup runs.
 */
package app.perspective;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.bb.android.perspective.reactcomponent.PolygonReactView;
import br.com.bb.android.perspective.reactcomponent.ZoomReactImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.capture.PointsProvider;
import app.common.BitmapFilters;
import app.common.Dimens;
import app.common.ErrorDialogFragment;
import app.common.LayoutIds;
import app.common.PerspectiveCallback;
import app.common.ProgressDialogFragment;
import app.common.StringRes;
import app.common.ViewIds;
import app.http2.ViewHelper;

public class PerspectiveFragment extends Fragment {
    private View rootView;
    private ImageView imageView;
    private PolygonReactView polygonView;
    private FrameLayout imageContainer;
    private Button confirmButton;
    private Button cancelButton;
    private PerspectiveCallback callback;
    private Bitmap sourceBitmap;
    private ZoomReactImageView zoomView;
    private ProgressDialogFragment progressDialog;

    /**
     * Points are detected on the scaled bitmap, so the polygon's coordinates are in scaled-bitmap
     * pixels, not in the source bitmap's.
     */
    private void setupPolygon() {

        Bitmap scaled = scaleBitmap(sourceBitmap, getTargetWidth(), getTargetHeight());
        imageView.setImageBitmap(scaled);
        // Reads the displayed bitmap back from the drawable; the cast requires the image view to
        // hold a BitmapDrawable.
        final Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        final Map<Integer, PointF> points = detectPoints(bitmap);
        // A top-left corner exactly at (0,0), which the full-image fallback always produces, is
        // replaced by a rectangle inset from every edge.
        final Map<Integer, PointF> finalRect = isOriginCorner(points) ? insetPoints(points, bitmap) : points;
        polygonView.setPoints(finalRect);
        polygonView.setVisibility(View.VISIBLE);

        int padding = (int) getResources().getDimension(Dimens.PADDING);

        // The polygon view is centred and larger than the image by the padding on each side; a
        // 200x400 bitmap with padding 16 gives a 232x432 view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth() + 2 * padding, bitmap.getHeight() + 2 * padding);
        layoutParams.gravity = Gravity.CENTER;

        polygonView.setLayoutParams(layoutParams);
    }

    /**
     * Exact float comparison of corner 0; any offset, however small, counts as not at the origin.
     */
    private boolean isOriginCorner(Map<Integer, PointF> points) {
        PointF pointnot = points.get(0);
        int x = 0;
        int y = 0;
        return (pointnot.x == x) && (pointnot.y == y);
    }

    //asks the PointsProvider activity for 8 coordinates of the detected rectangle (four x values, then four y values)
    //and combines them into corner points
    private List<PointF> getPointsFromActivity(Bitmap bitmap) {

        float[] points = ((PointsProvider) getActivity()).getPoints(bitmap);
        float xTL = points[0];
        float xTR = points[1];
        float xBR = points[2];
        float xBL = points[3];
        float yTL = points[4];
        float yTR = points[5];
        float yBR = points[6];
        float yBL = points[7];

        // List order is top-left, top-right, bottom-right, bottom-left, unlike the map keys used
        // elsewhere (0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right); resolvePoints hands
        // this list to classifyCorners to build the keyed map.
        List<PointF> pointsList = new ArrayList<>();
        pointsList.add(new PointF(xTL, yTL));
        pointsList.add(new PointF(xTR, yTR));
        pointsList.add(new PointF(xBR, yBR));
        pointsList.add(new PointF(xBL, yBL));

        return pointsList;
    }

    private Map<Integer, PointF> detectPoints(Bitmap bitmap) {
        List<PointF> pointFList = getPointsFromActivity(bitmap);
        return resolvePoints(bitmap, pointFList);
    }

    /**
     * Full-image corners keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; a 200x400
     * bitmap gives (0,0), (200,0), (0,400), (200,400). The lint suppression keeps a HashMap with
     * Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, PointF> defaultCorners(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        PointF p0 = new PointF(0, 0);
        PointF p1 = new PointF(width, 0);
        PointF p2 = new PointF(0, height);
        PointF p3 = new PointF(width, height);

        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, p0);
        pointFMap.put(1, p1);
        pointFMap.put(2, p2);
        pointFMap.put(3, p3);
        return pointFMap;
    }

    /**
     * Both target sizes fall back to 400 pixels while the container has not yet been measured and
     * reports 0.
     */
    private int getTargetHeight() {
        return (imageContainer.getHeight() > 0) ? imageContainer.getHeight() : 400;
    }

    private int getTargetWidth() {
        return (imageContainer.getWidth() > 0) ? imageContainer.getWidth() : 400;
    }

    private void bindViews() {
        imageView = (ImageView) rootView.findViewById(ViewIds.IMAGE);
        confirmButton = (Button) rootView.findViewById(ViewIds.CONFIRM_BUTTON);
        ViewHelper.setClickListener(confirmButton, new ConfirmClickListener());
        cancelButton = (Button) rootView.findViewById(ViewIds.CANCEL_BUTTON);
        ViewHelper.setClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel ends the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        imageContainer = (FrameLayout) rootView.findViewById(ViewIds.IMAGE_CONTAINER);
        polygonView = (PolygonReactView) rootView.findViewById(ViewIds.POLYGON_VIEW);

        // Posting defers setup to a later pass of the main loop, normally after layout, so the
        // container size is known; if no bitmap has been set by then, the polygon is never set up
        // and nothing retries.
        imageContainer.post(new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap != null) {
                    setupPolygon();
                }
            }
        });

        // The cast requires the IMAGE view to be a ZoomReactImageView; the polygon view is given
        // it, and bringToFront moves the image view to the top of its parent's drawing order.
        zoomView = (ZoomReactImageView) imageView;
        polygonView.setmZoomImageView(zoomView);
        zoomView.bringToFront();
    }

    private boolean hasFourPoints(Map<Integer, PointF> pointFMap) {
        return polygonView.hasFourPoints(pointFMap);
    }

    private Map<Integer, PointF> resolvePoints(Bitmap bitmap, List<PointF> pointFList) {
        // If the polygon view does not accept the classified map as four points, the whole
        // detection is replaced by full-image corners.
        Map<Integer, PointF> pointFMap = polygonView.classifyCorners(pointFList);

        if (polygonView.hasFourPoints(pointFMap)) {
            return pointFMap;
        }
        return defaultCorners(bitmap);
    }

    /**
     * ScaleToFit.CENTER keeps the aspect ratio and fits inside the target, enlarging small images
     * too: 1000x2000 into 400x400 scales by min(0.4, 0.2) = 0.2, giving 200x400. createBitmap
     * sizes the result from the mapped bounds, so the centring offset does not change the output.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, wantedWidth, wantedHeight), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Overwrites all four entries of the given map in place, ignoring their old values, and
     * returns the same map. With a 200x400 bitmap and inset 20 the corners become (20,20),
     * (180,20), (20,380), (180,380).
     */
    private Map<Integer, PointF> insetPoints(Map<Integer, PointF> pointFMap, Bitmap bitmap) {
        PointF topLeft = new PointF();
        PointF topRight = new PointF();
        PointF bottomLeft = new PointF();
        PointF bottomRight = new PointF();

        float leftRightBorder = bitmap.getWidth();
        float topBottomBorder = bitmap.getHeight();

        float inset = getResources().getDimensionPixelSize(Dimens.INSET);

        topLeft.x = inset;
        topLeft.y = inset;
        topRight.x = leftRightBorder - inset;
        topRight.y = inset;
        bottomLeft.x = inset;
        bottomLeft.y = topBottomBorder - inset;
        bottomRight.x = leftRightBorder - inset;
        bottomRight.y = topBottomBorder - inset;

        pointFMap.put(0, topLeft);
        pointFMap.put(1, topRight);
        pointFMap.put(2, bottomLeft);
        pointFMap.put(3, bottomRight);

        return pointFMap;
    }

    /**
     * Shown from the confirm button when the polygon does not yield four points.
     */
    private void showError() {
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment(StringRes.TITLE, getString(StringRes.MESSAGE), "Error", true);
        errorDialogFragment.show(getActivity().getFragmentManager(), ErrorDialogFragment.class.toString());
    }

    protected void dismissDialog() {
        // The dialog exists only after showProgress; dismissAllowingStateLoss avoids the exception
        // a plain dismiss throws once the activity state has been saved.
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Only PerspectiveCallback is checked here; PointsProvider is cast without a check during
        // setup and cropping and fails there with ClassCastException.
        if (!(activity instanceof PerspectiveCallback)) {
            throw new RuntimeException("This fragment only works with Input Renderer Perspective Activity.");
        }
        callback = (PerspectiveCallback) activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.PERSPECTIVE, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void onStart() {
        // Registration is paired with unregistration in onStop, so the fragment stays registered
        // only while started.
        ViewHelper.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ViewHelper.unregister(this);
        super.onStop();
    }

    public void setBitmap(final Bitmap original) {
        // This unscaled bitmap is what CropTask crops, while the corners come from the polygon
        // over the scaled copy; the image view's size is passed to the crop alongside them.
        sourceBitmap = original;
    }

    protected void showProgress(String message) {
        progressDialog = new ProgressDialogFragment(message);
        android.app.FragmentManager fm = getFragmentManager();
        progressDialog.show(fm, ProgressDialogFragment.class.toString());
    }

    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Map<Integer, PointF> points = polygonView.getPoints();

            if (hasFourPoints(points)) {
                new CropTask(points).execute();
            } else {
                showError();
            }
        }
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the UI thread and doInBackground between
     * them on a worker thread, so the view size captured in onPreExecute is set before the crop
     * reads it.
     */
    private class CropTask extends AsyncTask<Void, Void, Bitmap> {
        private Map<Integer, PointF> corners;
        private int viewWidth;
        private int viewHeight;

        public CropTask(Map<Integer, PointF> corners) {
            this.corners = corners;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return BitmapFilters.crop((PointsProvider) getActivity(), sourceBitmap, corners, viewWidth, viewHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            dismissDialog();
            callback.onImageCropped(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getString(StringRes.PROGRESS));
            viewWidth = imageView.getWidth();
            viewHeight = imageView.getHeight();
        }
    }
}
