/*
 * Copies the text of the BBProtocol given at construction to the system clipboard as plain text
 * labelled "Copied Text", then shows a short confirmation toast. handle ignores its protocol
 * string, parameters and callback, so every call copies the same text.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.util.Map;

import session2.ProtocolRequest;

public class CopyDataToClipboardProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    private BBProtocol mProtocol;

    public CopyDataToClipboardProtocolHandler(BBProtocol protocol) {
        this.mProtocol = protocol;
    }

    private void setClipboard(final Context context, final String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, R.string.app_copied_data_to_clipboard, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handle(Context context, ActionCallback<T, A> actionCallback, String protocolString, Map<String, String> parameters, ProtocolRequest protocolRequest) {
        // The callback is never notified, so callers get no completion result from this handler.
        setClipboard(context, this.mProtocol.getText());
    }
}
