/*
 * Sends the avatar shown in the profile tab, with the client's name, either to the profile-editing
 * service or into the locally stored account. uploadImage reads the avatar bitmap, compresses it
 * to base64 and picks the path from the session state. setClientName must be called first when the
 * name changed. Its ActionCallback methods are empty, so as a callback it does nothing itself.
 */
package br.com.bb.android.user.configurations;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.FaceBankService;
import br.com.bb.android.facebank.OnFinishLoadFaceBankService;
import br.com.bb.android.telas.BBOptionsDialog;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.exception.AccountManagerException;
import session2.ApplicationSession;

import java.util.HashMap;

public class ProfileImageUploader implements ActionCallback {

    /**
     * Must hold a BitmapDrawable when uploadImage runs, since the drawable is cast to read its
     * bitmap.
     */
    private final BBCircleImageView avatar;

    private final Context context;
    private final OnFinishLoadFaceBankService loadListener;
    private final ActionCallback callback;
    private final View view;
    private final int viewId;

    /**
     * Sent only on the service path; the local path stores the image alone.
     */
    private String clientName;

    public ProfileImageUploader(BBCircleImageView avatar, String clientName, BBOptionsDialog optionsDialog, boolean editing, Context context, OnFinishLoadFaceBankService loadListener, ActionCallback callback, View view, int viewId) {
        this.avatar = avatar;
        this.clientName = clientName;
        this.context = context;
        this.loadListener = loadListener;
        this.callback = callback;
        this.view = view;
        this.viewId = viewId;
    }

    @Override

    public void updateContextActivity(Activity activity) {

    }

    public void uploadImage() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Without a drawable nothing is sent or stored.
        if (avatar.getDrawable() != null) {


            String imagebase64 = AndroidUtil.compressAndConvertImageToBase64(((BitmapDrawable) avatar.getDrawable()).getBitmap());
            params.put("dadosImagem", imagebase64);
            params.put("nomeTratamento", clientName);

            // The service call happens only for a logged-in session whose account has no JKey.
            // Every other case, including a logged-out session, updates the account picture
            // locally instead.
            if(ApplicationSession.isLoggedIn() && (ApplicationSession.getInstance().getAccount().getJKey() == null || ApplicationSession.getInstance().getAccount().getJKey().isEmpty())) {
                // EditProfileRequest, a BaseResponse, is given as the bean type for the reply;
                // loadListener and callback get the result, and view with viewId is the progress
                // bar the tab passed in.
                FaceBankService servletInfo = new FaceBankService("servico/ServicoEditarPerfil/editarPerfil",
                        context, UserConfigurationsDialog.EditProfileRequest.class);
                servletInfo.loadBean(loadListener, params, callback, view ,viewId);
                return;
            }else{
                // The cast requires the session account to be a ClientAccount.
                ClientAccount clientAccount = (ClientAccount)ApplicationSession.getInstance().getAccount();
                clientAccount.setClientImage(imagebase64);
                try {
                    clientAccount.updatePicture(context.getApplicationContext());
                } catch (AccountManagerException e) {
                    // A failed local update is dropped silently; the image already set on the
                    // account object stays there.
                    return;
                }
            }

        }

    }

    @Override
    public void actionDone(AsyncResult asyncResult) {

    }

    /**
     * The profile tab calls this just before uploadImage so the new name goes with the image.
     */
    public void setClientName(String clientNameToUpdate) {
        clientName = clientNameToUpdate;
    }
}
