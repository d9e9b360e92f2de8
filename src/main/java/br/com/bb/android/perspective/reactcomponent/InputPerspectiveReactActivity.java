/*
 * Hosts a capture flow: it checks the camera and image-read permissions, then shows a
 * CameraFragment, and each captured bitmap is rotated and either sent straight on or shown in a
 * PerspectiveFragment for corner selection. Processed images end up as a string handed to the
 * static GalleryResultListener. Cheque masks go through ChequeEncoder, and other images are scaled
 * down and compressed to Base64. The intent extras read in onCreate set the flags that steer each
 * step. The listener must be set through setCallback before the activity starts, because every
 * result path and onDestroy call it without a null check.
 */
package br.com.bb.android.perspective.reactcomponent;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import perspective.PerspectiveActivity;

import cheque.ChequeEncoder;

import common.BitmapFilters;
import common.LayoutIds;
import common.LoadingView;
import common.PhotoHost;
import common.StringRes;
import common.ViewIds;

import app.perspective.CameraFragment;
import app.perspective.GalleryResultListener;
import app.perspective.ImageUtils;
import app.perspective.MaskType;
import app.perspective.PerspectiveFragment;

public class InputPerspectiveReactActivity extends PerspectiveActivity implements LoadingView, PhotoHost {
    /**
     * Static, so it is shared by every instance of this activity and outlives any one of them;
     * whichever listener was set last receives all results.
     */
    private static GalleryResultListener callback;
    /**
     * Kept from onCreate so the retry dialog can request the same set again.
     */
    private String[] permissions;

    private boolean showCutView = false;
    private boolean rotateToHorizontal = false;
    private MaskType maskType = MaskType.NONE;
    Double maximumFileSizeKB = 0.0;
    Double maximumDimension = 0.0;

    /**
     * Degrees passed to BitmapFilters.rotate: 0 when the horizontal flag was set, otherwise 90.
     */
    private int getRotation() {
        return rotateToHorizontal ? 0 : 90;
    }

    private String[] getRequiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);

        // Devices below API 33 (Tiramisu) read images through the storage permission, while newer
        // ones use the media-images permission.
        permissions.add(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES);

        return permissions.toArray(new String[0]);
    }

    private void closeOnCancel(DialogInterface dialogInterface, int i) {
        finish();
    }


    /**
     * Finishes first and then opens this package's system app-details screen, where the user can
     * grant the permission by hand; NEW_TASK starts that screen in its own task.
     */
    private void openAppSettings(DialogInterface dialogInterface, int i) {
        finish();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void requestPermissionsAgain(DialogInterface dialogInterface, int i) {
        requestMissingPermissions(this, 999, permissions);
    }

    private void closeOnDeny(DialogInterface dialogInterface, int i) {
        finish();
    }

    /**
     * Copies every intent extra into the fragment arguments so CameraFragment sees the same
     * options this activity received, and replaces whatever occupies the container.
     */
    private void showCaptureFragment() {
        Bundle arguments = new Bundle();

        if (getIntent() != null && getIntent().getExtras() != null)
            arguments.putAll(getIntent().getExtras());

        Fragment fragment = new CameraFragment();
        fragment.setArguments(arguments);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(ViewIds.container, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Requests only the permissions not yet granted; when all are granted no request is made, so
     * onRequestPermissionsResult is not called for it.
     */
    public static void requestMissingPermissions(Activity activity, int requestCode,
                                                 String... permissions) {
        List<String> permissionList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(perm);
            }
        }

        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(activity,
                    permissionList.toArray(new String[permissionList.size()]), requestCode);
        }
    }

    public static void setCallback(GalleryResultListener listener) {
        callback = listener;
    }

    /**
     * Missing extras fall back to false or 0, and a maximumDimension of 0 later means the 1500 px
     * cap.
     */
    private void readIntentExtras(Intent intent) {

        if (intent == null)
            return;

        showCutView = intent.getBooleanExtra("showCutView", false);
        rotateToHorizontal = intent.getBooleanExtra("rotateImageToHorizontal", false);
        maximumFileSizeKB = intent.getDoubleExtra("maximumFileSizeKB", 0);
        maximumDimension = intent.getDoubleExtra("maximumDimension", 0);
        maskType = MaskType.fromValue(intent.getStringExtra("mask"));
    }

    @Override
    public void onBitmapProcessed(Bitmap bitmap) {
        // Cheques are encoded by ChequeEncoder instead of being resized
        if (maskType == MaskType.CHEQUE) {
            // Cheque path: whether the crop or the full image is encoded follows showCutView, and
            // the horizontal flag goes to the encoder.
            ChequeEncoder encoder = new ChequeEncoder(rotateToHorizontal);
            String encodedImage = showCutView ? encoder.encodeCropped(bitmap) : encoder.encodeFull(bitmap);

            callback.invoke(encodedImage);

            System.gc();

            finish();
        } else {
            try {

                // The limit is the requested dimension only when it is non-zero and at most 1500,
                // otherwise 1500: 0 gives 1500, 2000 gives 1500 and 800 gives 800.
                final int maxDimension = maximumDimension.intValue() != 0 && maximumDimension.intValue() <= 1500 ? maximumDimension.intValue() : 1500;
                final int maxLenght = 90000;
                int maxHeight = bitmap.getHeight();
                int maxWidth = bitmap.getWidth();
                String base64Image;
                ByteArrayOutputStream os = new ByteArrayOutputStream();

                // Scales only when a side exceeds the limit, keeping the aspect ratio with integer
                // division: a 3000x2000 image with limit 1500 has width as its longer side, so it
                // becomes 1500 wide and 2000*1500/3000 = 1000 high.
                if (maxDimension < maxHeight || maxDimension < maxWidth) {
                    int newHeight = maxHeight;
                    int newWidth = maxWidth;
                    if (maxHeight >= maxWidth) {
                        newHeight = maxDimension;
                        newWidth = (maxWidth * maxDimension / maxHeight);
                    } else {
                        newWidth = maxDimension;
                        newHeight = (maxHeight * maxDimension / maxWidth);
                    }
                    Bitmap mutableBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 70, os);
                    // Both branches pass the same 90000 value to ImageUtils.compressToBase64.
                    base64Image = ImageUtils.compressToBase64(mutableBitmap, maxLenght);
                } else {
                    base64Image = ImageUtils.compressToBase64(bitmap, maxLenght);
                }
                callback.invoke(base64Image);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bitmap.recycle();
                System.gc();
                finish();
            }
        }
    }

    @Override
    public void onEncodedResult(String data) {
        callback.invoke(data);
        finish();
    }

    @Override
    public void onBitmapCaptured(Bitmap bitmap) {
        // Skip perspective selection, send the whole bitmap
        if (!showCutView) {
            // Without the cut view the whole rotated image goes straight to processing, so no
            // perspective screen appears.
            onBitmapProcessed(BitmapFilters.rotate(bitmap, getRotation()));
        } else {
            PerspectiveFragment fragment = new PerspectiveFragment();
            fragment.setBitmap(BitmapFilters.rotate(bitmap, getRotation()));

            // Add the fragment on top and keep it in the back stack
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            // Added on top of the camera and put on the back stack, so Back removes the corner
            // screen and returns to the capture view.
            fragmentTransaction.add(ViewIds.container, fragment);
            fragmentTransaction.addToBackStack(PerspectiveFragment.class.toString());
            fragmentTransaction.commit();
        }
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A perspective screen on the back stack is popped first; only with an empty stack does
        // Back close the activity.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before any fragment can deliver a bitmap, since the rotation and
        // mask choices depend on them.
        readIntentExtras(getIntent());
        setContentView(LayoutIds.activityLayout);

        permissions = getRequiredPermissions();

        if (hasAllPermissions(this, permissions)) {
            showCaptureFragment();
        } else {
            requestMissingPermissions(this, 999, permissions);
        }
    }

    @Override
    protected void onDestroy() {
        // Tells the listener the flow ended whichever way the activity closed: result, cancel or
        // denial.
        callback.onActivityFinished();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 999 is the code this activity uses in both requestMissingPermissions calls.
        if (requestCode == 999) {
            // An empty result array, as from an interrupted request, counts as denied; otherwise
            // every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int value : grantResults) {
                granted = granted && value == PackageManager.PERMISSION_GRANTED;
            }

            if (granted) {
                showCaptureFragment();
            } else {
                AlertDialog.Builder builder;
                // Sem justificativa a exibir: oferecer as configurações do app
                if (permissions.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    builder = new AlertDialog.Builder(this)
                            .setTitle(StringRes.dialogTitle)
                            .setMessage(StringRes.dialogMessage)
                            .setCancelable(false)
                            .setNegativeButton("Cancelar", (dialog, which) -> closeOnCancel(dialog, which))
                            .setPositiveButton("OK", (dialog, which) -> openAppSettings(dialog, which));
                } else {
                    // The rationale can still be shown, so OK asks again with the same request
                    // code and Negar closes the activity.
                    builder = new AlertDialog.Builder(this)
                            .setTitle(StringRes.dialogTitle)
                            .setMessage(StringRes.dialogMessage)
                            .setCancelable(false)
                            .setPositiveButton("OK", (dialog, which) -> requestPermissionsAgain(dialog, which))
                            .setNegativeButton("Negar", (dialog, which) -> closeOnDeny(dialog, which));
                }

                builder.create().show();
            }
        }
    }
}
