package br.com.bb.android.user.configurations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.telas.BBOptionsDialog;

/**
 * Changes the client's picture: the photo taken or chosen through the picture manager (a file
 * path or a bitmap) is shown on the avatar, and {@link #save()} sends the avatar and the name
 * (see {@link ProfileImageUploader}).
 */
public class PictureChangeHandler extends ProfileImageUploader {

    private static final int MAX_SIDE = 512;

    private final BBCircleImageView mAvatar;
    private final BBOptionsDialog mOptionsDialog;

    public PictureChangeHandler(BBCircleImageView avatar, String clientName, BBOptionsDialog optionsDialog,
                                boolean editing, Context context, OnFinishLoadFaceBankService loadListener,
                                ActionCallback callback, View view, int viewId) {
        super(avatar, clientName, optionsDialog, editing, context, loadListener, callback, view, viewId);
        mAvatar = avatar;
        mOptionsDialog = optionsDialog;
    }

    public void save() {
        uploadImage();
    }

    @Override
    public void actionDone(AsyncResult asyncResult) {
        if (asyncResult == null || asyncResult.containsError() || asyncResult.getResult() == null) {
            return;
        }
        Object result = asyncResult.getResult();
        Bitmap picture = null;
        if (result instanceof Bitmap) {
            picture = (Bitmap) result;
        } else if (result instanceof String) {
            picture = decodeScaled((String) result);
        }
        if (picture != null && mAvatar != null) {
            mAvatar.setImageBitmap(picture);
        }
        if (mOptionsDialog != null) {
            mOptionsDialog.dismiss();
        }
    }

    private static Bitmap decodeScaled(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
