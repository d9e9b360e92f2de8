/*
 * Attaches a click listener to the signature component's layout. A click starts the signature pad
 * activity for a result and uses the stored index as the request code.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.components.BBSignature;
import br.com.bb.android.api.ui.signature.SignaturePadActivity;

import app.http2.ViewHelper;

/**
 * Abre a tela de assinatura ao clicar no layout do componente de assinatura.
 */
public class BBSignatureHandler {

    private BBSignature mBBSignature;
    /**
     * Request code for the result; it stays 0 until setContextIndexForCallback is called.
     */
    private int mContextIndexForCallback;

    public void handleBehavior(final Context context, BBSignature signature) {
        mBBSignature = signature;
        // Without a layout no listener is attached, and clicks do nothing.
        if(mBBSignature.getLayout() != null) {
            ViewHelper.setClickListener(mBBSignature.getLayout(), new ClickButton(context));
        }
    }

    public void setContextIndexForCallback(int index) {
        mContextIndexForCallback = index;
    }

    private class ClickButton implements View.OnClickListener {

        private Context mContext;

        public ClickButton(Context context) {
            mContext = context;

        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, SignaturePadActivity.class);
            // The cast requires the context given to handleBehavior to be a BaseActivity.
            BaseActivity activity = (BaseActivity) mContext;
            activity.startActivityForResult(intent, mContextIndexForCallback);
        }

    }

}
