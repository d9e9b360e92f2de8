/*
 * Returns a card reader read to the activity passed to the constructor. The read result goes into
 * an intent under the MOBILE_DRAW name and is set as that activity's result with code 156.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;
import android.content.Intent;

import br.com.bb.android.actioncallback.resolver.OpenCardReaderActionCallbackResolver;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.protocols.ReadBarcode;

import logging.Logger;

import app.login2.BaseLoginActivity;

public class OpenCardReaderFromExternalContainerActionCallback implements ActionCallback<ReadBarcode, BaseActivity> {

    /**
     * The tag comes from OpenCardReaderActionCallbackResolver, so this class's log lines appear
     * under that name.
     */
    private static final String TAG = OpenCardReaderActionCallbackResolver.class.getSimpleName();

    private Activity mContext;

    /**
     * Construtor do OpenCardReaderFromExternalContainerActionCallback
     *
     * @param context A activity que originou a chamada para a câmera
     */
    public OpenCardReaderFromExternalContainerActionCallback(Activity context) {
        mContext = context;
    }

    /**
     * Ignores updates, so results always go to the activity given to the constructor.
     */
    @Override
    public void updateContextActivity(BaseActivity contextActivity) {
    }

    @Override
    public void actionDone(AsyncResult<ReadBarcode> result) {
        Logger.debugChunked(TAG, "OpenCardReaderFromExternalContainerActionCallback - actionDone");

        /* Data = Dados do Draw */
        Intent resultIntent = new Intent();
        // getResult is read without checking containsError, so this expects a successful read.
        resultIntent.putExtra(BaseLoginActivity.DrawType.MOBILE_DRAW.toString(), result.getResult());

        // Sets the result only; finishing the activity is left to the caller.
        mContext.setResult(156, resultIntent);
    }
}
