/*
 * Shows a captured bitmap scaled into a frame with a draggable four-corner polygon, and crops it
 * by perspective when the user confirms. Once the frame has been laid out, fitPolygonToImage
 * scales the source, asks the PerspectiveActivity host for corner candidates and orders and
 * validates them through PolygonView. It switches to inset corners when the first corner sits at
 * the origin. Confirm checks the current corners and runs CropTask, which shows a progress dialog,
 * records the image view size, crops in the background and passes the result to
 * CropResultListener. setSourceBitmap must be called before that layout, or no polygon appears.
 */
package app.scan;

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

import app.http2.ViewHelper;

import perspective.PerspectiveActivity;

import br.com.bb.android.perspective.correction.PolygonView;
import br.com.bb.android.perspective.correction.ZoomImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CropFragment extends Fragment {

    /**
     * Full-size image. The view shows a scaled copy, while CropTask crops this original.
     */
    private Bitmap sourceBitmap;
    private Button confirmButton;
    private ImageView imageView;
    private FrameLayout frameLayout;
    private View rootView;
    private Button cancelButton;
    private PolygonView polygonView;
    /**
     * The host activity, cast in onAttach.
     */
    private CropResultListener resultListener;
    private ZoomImageView zoomImageView;
    private MessageDialogFragment progressFragment;

    public void setSourceBitmap(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a PerspectiveActivity, which supplies corner detection and the crop. It
        // is also cast to CropResultListener, so it must implement that interface as well.
        if (!(activity instanceof PerspectiveActivity)) {
            throw new RuntimeException("This fragment only works with Input Renderer Perspective Activity.");
        }
        resultListener = (CropResultListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.cropFragment, container, false);
        initViews();
        return rootView;
    }

    private void fitPolygonToImage() {
        // Scaled to fit the frame with its aspect ratio kept, so the polygon's corner coordinates
        // are in the displayed bitmap's pixels.
        Bitmap bitmap = scaleBitmap(sourceBitmap, getViewWidth(), getViewHeight());
        imageView.setImageBitmap(bitmap);
        final Bitmap viewBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        Map<Integer, PointF> pointFMap = detectPoints(viewBitmap);
        if (isDefaultPoints(pointFMap)) {
            pointFMap = insetPoints(pointFMap, viewBitmap);
        }
        polygonView.setPoints(pointFMap);
        polygonView.setVisibility(View.VISIBLE);
        // The polygon view is the bitmap size plus padding on every side, centered like the image.
        // For example, a 400x300 bitmap with 16 px padding gives a 432x332 view.
        int padding = (int) getResources().getDimension(DimenIds.polygonPadding);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(viewBitmap.getWidth() + 2 * padding, viewBitmap.getHeight() + 2 * padding);
        layoutParams.gravity = Gravity.CENTER;
        polygonView.setLayoutParams(layoutParams);
    }

    private boolean isDefaultPoints(Map<Integer, PointF> pointFMap) {
        // Only the first corner is checked, so any point map whose first corner is at the origin
        // counts as default, as the map from defaultPoints does.
        PointF point = pointFMap.get(0);
        return (point.x == 0 && point.y == 0);
    }

    private List<PointF> getPointsFromActivity(Bitmap viewBitmap) {
        // The host returns eight floats: four x values and then four y values, each in top-left,
        // top-right, bottom-left, bottom-right order. They are paired back into points in that
        // same order.
        float[] cands = ((PerspectiveActivity) getActivity()).getPoints(viewBitmap);
        float topLeftX = cands[0];
        float topRightX = cands[1];
        float bottomLeftX = cands[2];
        float bottomRightX = cands[3];
        float topLeftY = cands[4];
        float topRightY = cands[5];
        float bottomLeftY = cands[6];
        float bottomRightY = cands[7];
        List<PointF> pointFList = new ArrayList<>();
        pointFList.add(new PointF(topLeftX, topLeftY));
        pointFList.add(new PointF(topRightX, topRightY));
        pointFList.add(new PointF(bottomLeftX, bottomLeftY));
        pointFList.add(new PointF(bottomRightX, bottomRightY));
        return pointFList;
    }

    private Map<Integer, PointF> detectPoints(Bitmap bitmap) {
        List<PointF> pointFList = getPointsFromActivity(bitmap);
        return resolvePoints(bitmap, pointFList);
    }

    @SuppressLint("UseSparseArrays")
    private Map<Integer, PointF> defaultPoints(Bitmap bitmap) {
        Map<Integer, PointF> pointFMap = new HashMap<>();
        pointFMap.put(0, new PointF(0f, 0f));
        pointFMap.put(1, new PointF((float)bitmap.getWidth(), 0f));
        pointFMap.put(2, new PointF(0f, (float)bitmap.getHeight()));
        pointFMap.put(3, new PointF((float)bitmap.getWidth(), (float)bitmap.getHeight()));
        return pointFMap;
    }

    /**
     * Falls back to 400 pixels while the frame has no measured height; getViewWidth does the same
     * for width.
     */
    private int getViewHeight() {
        if (frameLayout.getHeight() > 0)
            return frameLayout.getHeight();
        return 400;
    }

    private int getViewWidth() {
        if (frameLayout.getWidth() > 0)
            return frameLayout.getWidth();
        return 400;
    }

    private void initViews() {
        imageView = (ImageView) rootView.findViewById(ViewIds.cropImage);
        confirmButton = (Button) rootView.findViewById(ViewIds.confirmButton);
        ViewHelper.setOnClickListener(confirmButton, new ConfirmClickListener());
        cancelButton = (Button) rootView.findViewById(ViewIds.cancelButton);
        ViewHelper.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        frameLayout = (FrameLayout) rootView.findViewById(ViewIds.imageFrame);
        polygonView = (PolygonView) rootView.findViewById(ViewIds.polygonView);
        // Posted to the frame's queue so the sizing in fitPolygonToImage can see the frame's
        // measured size instead of the 400 fallback. Without a source bitmap nothing is placed.
        frameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (sourceBitmap != null)
                    fitPolygonToImage();
            }
        });
        // The crop image view must be a ZoomImageView, otherwise this cast throws; the polygon
        // view is linked to it.
        zoomImageView = (ZoomImageView) imageView;
        polygonView.setmZoomImageView(zoomImageView);
        zoomImageView.bringToFront();
    }

    private boolean hasFourPoints(Map<Integer, PointF> map) {
        return polygonView.isValidShape(map);
    }

    /**
     * orderPoints assigns the four candidates to corner keys, and a shape that isValidShape
     * rejects is replaced by the full-bitmap corners.
     */
    private Map<Integer, PointF> resolvePoints(Bitmap bitmap, List<PointF> pointFList) {
        Map<Integer, PointF> pointFMap = polygonView.orderPoints(pointFList);
        if (!polygonView.isValidShape(pointFMap)) {
            return defaultPoints(bitmap);
        }
        return pointFMap;
    }

    private Bitmap scaleBitmap(final Bitmap bitmap, final int width, final int height) {
        Matrix m = new Matrix();
        // CENTER keeps the aspect ratio. For example, 4000x3000 into an 800x800 frame scales by
        // 0.2 to 800x600, and createBitmap applies that matrix with filtering.
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    /**
     * Overwrites the given map in place with a rectangle inset by the cornerInset dimension on
     * every side and returns the same map. For example, 800x600 with an inset of 20 gives corners
     * from (20,20) to (780,580).
     */
    private Map<Integer, PointF> insetPoints(final Map<Integer, PointF> srcPoints, final Bitmap viewBitmap) {
        PointF topLeft = new PointF();
        PointF topRight = new PointF();
        PointF bottomLeft = new PointF();
        PointF bottomRight = new PointF();

        float viewWidth = viewBitmap.getWidth();
        float viewHeight = viewBitmap.getHeight();
        float inset = getResources().getDimensionPixelSize(DimenIds.cornerInset);
        float leftVal = inset;
        float rightVal = viewWidth - inset;
        float topVal = inset;
        float bottomVal = viewHeight - inset;
        topLeft.x = leftVal;
        topLeft.y = topVal;
        topRight.x = rightVal;
        topRight.y = topVal;
        bottomLeft.x = leftVal;
        bottomLeft.y = bottomVal;
        bottomRight.x = rightVal;
        bottomRight.y = bottomVal;
        srcPoints.put(0, topLeft);
        srcPoints.put(1, topRight);
        srcPoints.put(2, bottomLeft);
        srcPoints.put(3, bottomRight);
        return srcPoints;
    }

    private class ConfirmClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Map<Integer, PointF> points = polygonView.getPoints();
            // Only a shape that isValidShape accepts is cropped; anything else shows an error
            // dialog.
            if (hasFourPoints(points)) {
                new CropTask(points).execute();
            } else {
                showError();
            }
        }
    }

    /**
     * Receives the corners at construction. The image view's size is read in onPreExecute on the
     * main thread, so the background step gets both without touching views.
     */
    private class CropTask extends AsyncTask<Void, Void, Bitmap> {

        private Map<Integer, PointF> points;
        private int viewWidth;
        private int viewHeight;

        public CropTask(Map<Integer, PointF> pointFMap) {
            this.points = pointFMap;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            // Runs off the main thread on the full-size source bitmap.
            return BitmapFilters.cropPerspective((PerspectiveActivity) getActivity(), sourceBitmap, points, viewWidth, viewHeight);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            dismissProgress();
            // The progress dialog is closed before the listener receives the result.
            resultListener.onCropped(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getString(StringRes.cropping));
            viewWidth = imageView.getWidth();
            viewHeight = imageView.getHeight();
        }

    }

    private void showError() {
        String message = getString(StringRes.errorMessage);
        new AlertDialogFragment(StringRes.errorTitle, message, "Error", true).show(getActivity().getFragmentManager(), AlertDialogFragment.class.toString());
    }

    protected void showProgress(String message) {
        // The dialog is kept so dismissProgress can close it; dismissProgress expects showProgress
        // to have run first.
        progressFragment = new MessageDialogFragment(message);
        FragmentManager manager = getFragmentManager();
        progressFragment.show(manager, MessageDialogFragment.class.toString());
    }

    protected void dismissProgress() {
        // Allowing state loss lets the dismissal go through even when the task finishes after the
        // activity has saved its state.
        progressFragment.dismissAllowingStateLoss();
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

}
