/*
 * Wraps a plain string as a shareable text item, reporting the TEXT MIME type and the save-text
 * label and icon shown in the share menu.
 */
package br.com.bb.android.share;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.util.mime.MimeType;

public class ShareText implements Shareable {

    private String mValor;

    public ShareText(String valor) {
        mValor = valor;
    }

    public MimeType getReceiptType() {
        return MimeType.TEXT;
    }

    public String getValor() {
        return mValor;
    }

    @Override
    public String getShareableText(Context context) {
        // The label comes from a string resource, so it follows the device locale and does not
        // include the stored value.
        return context.getString(R.string.protocols_save_text);
    }

    @Override
    public int getShareableIcon() {
        return R.drawable.ic_action_save_text;
    }
}
