package br.com.bb.android.api.utils.camera;

import android.content.Context;
import android.os.Message;

/**
 * @see
 *  Interface para padronier callback do CodeReader methods.
 */
public interface CodeReaderCallbackInterface {

    /**
     * Called when the code reader produces a result, delivered as a handler message.
     */
    public void onReadCode(Context context, Message message);
}
