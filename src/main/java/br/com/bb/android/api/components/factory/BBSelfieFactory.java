/*
 * Builds the selfie capture component from the bb_selfie layout. The factory then serves as the
 * callback target for both the capture activity result and the camera permission result.
 * componentFactory stores the context, component and inflated view, and registers this factory
 * with the BaseActivity under indexes that act as request codes. newInstance wraps the view in a
 * BBSelfie and keeps that object as the permission listener. onActivityResult and
 * onRequestPermissionsResult read this stored state, so they work only after componentFactory has
 * run.
 */
package br.com.bb.android.api.components.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.OnRequestPermissionsResultObserver;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.components.BBSelfie;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.permission.RequestPermission;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;

import observer.ActivityResultObserver;

import logging.Logger;

import java.io.File;

public class BBSelfieFactory extends AbstractComponentRendererFactory implements OnRequestPermissionsResultObserver, ActivityResultObserver {

    /**
     * Logs under BBSelfie's simple name rather than this factory's.
     */
    private final String TAG = BBSelfie.class.getSimpleName();

    /**
     * Request code for the capture result, equal to the observer list size at the moment of
     * registration.
     */
    private int mActivityResultIndexForCallback;
    private int mRequestPermissionIndexForCallback;
    private RequestPermission mRequestPermission;
    private Component mComponent;
    private Context mContext;
    private View mRootView;

    @Override
    public BBViewComponent componentFactory(Context context, Component component, ScreenTree screenTree,
            UIStyle uiStyle) {
        mContext = context;
        mComponent = component;

        // The context must be a BaseActivity. Using the current list size as the index gives each
        // registered factory its own slot; for example, the third factory registered gets index 2.
        mActivityResultIndexForCallback = ((BaseActivity)mContext).getActivityResultObservers().size();
        ((BaseActivity)mContext).addActivityResultObserver(mActivityResultIndexForCallback, this);

        // The permission index comes from the permission-callback list, and registration is done
        // on that same list.
        mRequestPermissionIndexForCallback = ((BaseActivity)mContext).getOnRequestPermissionResultCallback().size();
        ((BaseActivity)mContext).addRequestPermissionResultObserver(mRequestPermissionIndexForCallback, this::onRequestPermissionsResult);

        LayoutInflater inflater = LayoutInflater.from(context);
        mRootView = inflater.inflate(R.layout.bb_selfie,null,false);

        BBTextView title = mRootView.findViewById(R.id.title);
        TextView subtitle = mRootView.findViewById(R.id.subtitle);

        // The title and subtitle keep the layout's own texts when the component carries none.
        if (component.getInformationText() != null) {
            title.setText(mComponent.getInformationText());
        }

        if (component.getText() != null) {
            subtitle.setText(component.getText());
        }

        if(component.getLabelLayoutParameters() != null){
            if(component.getLabelLayoutParameters().getColor() != null)
                title.setTextColor(Color.parseColor(component.getLabelLayoutParameters().getColor()));
            // A label size of 0 or less keeps the layout's text size.
            if(component.getLabelLayoutParameters().getSize() > 0)
                title.setTextSize(component.getLabelLayoutParameters().getSize());
        }

        // An existing value is decoded into the circle image and the camera placeholder is hidden,
        // so a previously captured photo is shown again.
        if (mComponent.getValue() != null && !mComponent.getValue().isEmpty()) {
            BBCircleImageView circleImage = mRootView.findViewById(R.id.circle_image);
            Bitmap thumb = Utils.decodeImageToBase64(mComponent.getValue());
            circleImage.setImageBitmap(thumb);
            View cameraIcon = mRootView.findViewById(R.id.camera_icon);
            cameraIcon.setVisibility(View.GONE);
        }

        BBViewComponent bbSelfie = newInstance(context, component, mRootView);

        return bbSelfie;
    }


    public int getActivityResultIndexForCallback() {
        return mActivityResultIndexForCallback;
    }

    public BBViewComponent newInstance(Context pContext, Component pComponent, View pRootView) {
        BBSelfie bbSelfie = new BBSelfie(pContext, pComponent);
        bbSelfie.setView(pRootView);
        bbSelfie.setFactory(this);
        // The created BBSelfie receives the permission outcome in onRequestPermissionsResult.
        mRequestPermission = bbSelfie;
        return bbSelfie;
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Only a successful result with data for this factory's own request code is handled;
        // anything else is logged.
        if ( requestCode == mActivityResultIndexForCallback&& resultCode == Activity.RESULT_OK && data != null) {

            BBCircleImageView circleImage = mRootView.findViewById(R.id.circle_image);
            View cameraIcon = mRootView.findViewById(R.id.camera_icon);
            cameraIcon.setVisibility(View.GONE);

            String imagePath = data.getStringExtra("imagePath");
            String videoPath = data.getStringExtra("videoPath");

            // imagePath and videoPath are read from the result intent and passed to File, so both
            // extras must be present.
            File file = new File(imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the image's dimensions into options without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile((file.getAbsolutePath()), options);

            // The target size defaults to 480 x 640 dp, converted to pixels, when the component
            // has no getResolucao(). Otherwise the getLargura() and getAltura() values are used as
            // they are.
            int targetWidth = mComponent.getResolucao() == null ? (int) AndroidUtil
                    .convertDipToPixel(480, context) : (int) mComponent.getResolucao().getLargura();
            int targetHeight = mComponent.getResolucao() == null ? (int) AndroidUtil
                    .convertDipToPixel(640, context) : (int) mComponent.getResolucao().getAltura();
            options.inSampleSize = GraphicsUtil.calculateInSampleSize(options, targetWidth, targetHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = GraphicsUtil.automaticFixBitmapRotation(file.getAbsolutePath(), mContext);

            String encodedValueImage = AndroidUtil.encodeFileToBase64(imagePath);
            String encodedValueVideo = AndroidUtil.encodeFileToBase64(videoPath);
            // The stored value is the image base64, then the literal |GIF:, then the video base64.
            mComponent.setValue(encodedValueImage + "|GIF:" + encodedValueVideo);
            circleImage.setImageBitmap(bitmap);

            // Both temporary files are deleted after encoding, so the component's value is the
            // only copy kept.
            File video = new File(videoPath);
            if(video.exists()) {
                video.delete();
            }
            if(file.exists()) {
                file.delete();
            }

        } else {
            Logger.error(TAG, "Analyze the following codition: requestCode == " + requestCode +
                    ", resultCode == " + resultCode + " or data is null.");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are handed on to the activity's own handler and are not
        // treated as camera permission results.
        if (requestCode != mRequestPermissionIndexForCallback) {
            Logger.debugChunked(TAG, "Got unexpected permission result: " + requestCode);
            ((AppCompatActivity)mContext).onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Counts as granted only when the first result is granted. An empty result array counts as
        // denied.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Logger.debugChunked(TAG, "Camera permission granted - initialize the camera source");

            mRequestPermission.permissionGranted();
            return;
        }

        Logger.error(TAG,
                "Permission not granted: results len = " + grantResults.length +
                        " Result code = " + (grantResults.length > 0 ? grantResults[0] : "(empty)"));
        mRequestPermission.permissionDenied();
    }
}
