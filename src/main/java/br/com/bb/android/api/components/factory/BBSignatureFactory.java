/*
 * Builds the signature component and receives the signature drawn in another activity.
 * componentFactory registers this factory as an activity-result observer and stores the index as
 * the request code. initHandler passes that code to a BBSignatureHandler, so componentFactory must
 * run first. onActivityResult then fills in the stored BBSignature.
 */
package br.com.bb.android.api.components.factory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.components.BBSignature;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.handler.BBSignatureHandler;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;

import observer.ActivityResultObserver;

public class BBSignatureFactory extends AbstractComponentRendererFactory implements ActivityResultObserver {

    private BBSignatureHandler mBBSignatureHandler;
    private BBSignature mBBSignature;
    private int mContextIndexForCallback;
    private Context mContext;

    @Override
    public BBViewComponent componentFactory(Context context, Component component, ScreenTree screenTree,
            UIStyle uiStyle) {
        mContext = context;

        // The index equals the observer list size, which gives this factory its own request code;
        // the context must be a BaseActivity.
        mContextIndexForCallback = ((BaseActivity)mContext).getActivityResultObservers().size();
        ((BaseActivity)mContext).addActivityResultObserver(mContextIndexForCallback, this);

        mBBSignature = new BBSignature(mContext, component);
        mBBSignature.setPreviewImageIfExists();
        mBBSignature.setFactory(this);
        // Validation is set up with the screen tree's form validator.
        BBViewComponentFactoryUtil.handleValidation(component, screenTree.getScreenFormValidator(), mBBSignature, context);

        return mBBSignature;
    }

    public void initHandler(BBSignature bbSignature) {
        mBBSignatureHandler = new BBSignatureHandler();
        mBBSignatureHandler.setContextIndexForCallback(mContextIndexForCallback);
        mBBSignatureHandler.handleBehavior(mContext, bbSignature);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        // Results with another request code, or without RESULT_OK, are ignored. A matching result
        // shows the decoded preview, stores the base64 text as the component value and clears the
        // error message.
        if (requestCode == mContextIndexForCallback && resultCode == Activity.RESULT_OK) {
            String base64Signature = data.getStringExtra("base64");
            Bitmap thumb = Utils.decodeImageToBase64(base64Signature);
            mBBSignature.getPreview().setImageBitmap(thumb);
            mBBSignature.getComponent().setValue(base64Signature);
            mBBSignature.showErrorMessage("", false);
        }
    }
}
