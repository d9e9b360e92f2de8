package br.com.bb.android.telas;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import br.com.bb.android.R;
import br.com.bb.android.user.configurations.ClientImageListener;
import br.com.bb.android.user.configurations.HandlePictureConfig;

/**
 * Dialog with the two ways of choosing the client's picture: take a photo with the camera
 * ({@code R.id.btn_camera}) or pick one from the gallery ({@code R.id.btn_folder}). The choice is
 * passed to the screen that opened the dialog, with the editing flag given at creation, and the
 * dialog closes.
 */
public class BBOptionsDialog extends DialogFragment {

    private int mLayout;

    private HandlePictureConfig mPictureConfig;

    private ClientImageListener mImageListener;

    private boolean mEditing;

    public BBOptionsDialog() {
    }

    public BBOptionsDialog(int layout, HandlePictureConfig pictureConfig, boolean editing) {
        this.mLayout = layout;
        this.mPictureConfig = pictureConfig;
        this.mEditing = editing;
    }

    public BBOptionsDialog(int layout, ClientImageListener imageListener, boolean editing) {
        this.mLayout = layout;
        this.mImageListener = imageListener;
        this.mEditing = editing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mLayout == 0) {
            // Recreated by the system without the screen that opened it: nothing to answer to.
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(mLayout, container, false);
        View camera = view.findViewById(R.id.btn_camera);
        if (camera != null) {
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mPictureConfig != null) {
                        mPictureConfig.onClickPhotoButton(mEditing);
                    } else if (mImageListener != null) {
                        mImageListener.onPhotoAccepted(mEditing);
                    }
                }
            });
        }
        View folder = view.findViewById(R.id.btn_folder);
        if (folder != null) {
            folder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mPictureConfig != null) {
                        mPictureConfig.onClickFolderButton(mEditing);
                    } else if (mImageListener != null) {
                        mImageListener.onPhotoDiscarded(mEditing);
                    }
                }
            });
        }
        return view;
    }
}
