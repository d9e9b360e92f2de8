/*
 * Runs a capture-and-correct screen that writes a JPEG to the Uri the caller passes in
 * MediaStore.EXTRA_OUTPUT. onCreate keeps that Uri and shows a CameraFragment that holds it.
 * showInputFragment stacks a CropFragment with the display-rotated bitmap on top of the camera.
 * applyPerspectiveAndSave turns the final bitmap into a 2066x944 contrast-boosted JPEG, saves it
 * to the Uri and returns RESULT_OK, while onCancel ends with RESULT_CANCELED.
 */
package br.com.bb.android.perspective.correction;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

import perspective.PerspectiveActivity;

import y2.CameraFragment;
import y2.CropFragment;
import y2.CropHost;
import y2.ErrorDialog;
import y2.LayoutIds;
import y2.PerspectiveListener;
import y2.PhotoHost;
import y2.StringRes;
import y2.ViewIds;
import y2.BitmapFilters;

public class InputPerspectiveActivity extends PerspectiveActivity implements PerspectiveListener, PhotoHost, CropHost {

    /**
     * Destination for the saved JPEG, also sent back as the result; it stays null, and no fragment
     * is shown, when the launching intent lacks EXTRA_OUTPUT.
     */
    private Uri outputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityContainer);
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get(MediaStore.EXTRA_OUTPUT) != null) {
            outputUri = (Uri) getIntent().getExtras().get(MediaStore.EXTRA_OUTPUT);
            getIntent().removeExtra(MediaStore.EXTRA_OUTPUT);

            showPerspectiveFragment();
        }
    }

    private void showPerspectiveFragment() {
        final CameraFragment cameraFragment = new CameraFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(MediaStore.EXTRA_OUTPUT, outputUri);

        cameraFragment.setArguments(arguments);

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(ViewIds.fragmentContainer, cameraFragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // A back press first undoes the crop step; only with an empty back stack does the activity
        // close.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();

        finish();
    }

    @Override
    public void showInputFragment(Bitmap bitmap) {
        CropFragment editImageFragment = new CropFragment();
        // The bitmap is rotated to match the current display rotation before the crop step sees
        // it.
        editImageFragment.setBitmap(BitmapFilters.rotateToDisplay(bitmap, this.getWindowManager().getDefaultDisplay().getRotation()));

        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Added rather than replaced, and put on the back stack, so the camera fragment stays
        // underneath and a back press returns to it.
        ft.add(ViewIds.fragmentContainer, editImageFragment);
        ft.addToBackStack(CropFragment.class.toString());
        ft.commit();
    }

    @Override
    public void onCancel() {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED, returnIntent);

        System.gc();

        finish();
    }

    @Override
    public void onStatus(String s) {

    }

    @Override
    public void applyPerspectiveAndSave(Bitmap bitmap) {
        Bitmap img = null;

        // The output size is fixed at 2066x944 whatever the input's aspect ratio; the source is
        // recycled only when scaling made a new bitmap, since an equal-size request returns the
        // source itself.
        img = Bitmap.createScaledBitmap(bitmap, 2066, 944, true);
        if (img != bitmap) {
            bitmap.recycle();
        }

        Mat ori = new Mat();
        Utils.bitmapToMat(img, ori);

        img.recycle();

        Mat dst = new Mat();
        // Keeps the depth (-1) and maps each channel value v to saturate(1.1*v + 1.2); for example
        // 100 becomes 111 and 240 becomes 255.
        ori.convertTo(dst, -1, 1.1, 1.2);

        // matToBitmap needs a bitmap of the Mat's exact size, hence the same 2066x944.
        img = Bitmap.createBitmap(2066, 944, Bitmap.Config.ARGB_8888);


        Utils.matToBitmap(dst, img);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        img.compress(Bitmap.CompressFormat.JPEG, 70, baos);

        try {
            baos.flush();
            baos.close();
        } catch (IOException e) {
        }

        img.recycle();

        // Reading after close() works because closing a ByteArrayOutputStream has no effect.
        byte[] byteArray = baos.toByteArray();

        BitmapFilters.setResolution(byteArray, 300);

        try {
            BitmapFilters.saveToUri(this, byteArray, outputUri);
        } catch (Exception e) {
            // If saving fails, the dialog shows the exception message and the method returns,
            // leaving the activity open with no result set.
            String errorMessage = String.format(getString(StringRes.saveErrorFormat), e.getMessage());

            ErrorDialog errorDialog = new ErrorDialog(StringRes.errorTitle, errorMessage, "Error", true);
            errorDialog.setListener(this);
            errorDialog.show(getFragmentManager(), ErrorDialog.class.toString());
            return;
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("scannedResult", outputUri);
        setResult(RESULT_OK, returnIntent);

        System.gc();

        finish();
    }
}
