/*
 * Dialog for an image message that carries metadata: it loads the attachment image and turns
 * metadata entries into up to two buttons, with values as labels and keys as targets. Each
 * button's listener opens a web URL in the browser, or else treats the key as an in-app path, runs
 * it through the protocol handler with the session account and dismisses the dialog. The context
 * must be a BBAtendimentoActivity, and for path targets also a
 * BaseExternalContainerFragmentActivity, since both are cast.
 */
package app.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.atendimento.BBAtendimentoActivity;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

import app.chat3.Message;
import app.http2.ViewHelper;
import logging.Logger;
import session2.ApplicationSession;

public class OptionsDialog extends Dialog {

    private Context context;
    private int index;
    private Object [] values = null, keys = null;
    private SegmentedClientAccount account;
    private ImageView imageView;
    private Message message;
    private Button leftButton, rightButton;

    public OptionsDialog(Context context, Message message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    /**
     * Builds the listener for one target; the URL check runs at click time. For paths a single
     * leading slash is dropped, so "/a/b" becomes "a/b". Any failure in the handler chain, a wrong
     * context type included, is logged and the dialog stays open, because dismiss only runs after
     * handle returns.
     */
    private View.OnClickListener makeClickListener(String url){
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Patterns.WEB_URL.matcher(url).matches()){
                    //Open web link on the default browser
                    Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    context.startActivity(openUrlIntent);
                }
                else {
                    try
                    {
                        String path = url.startsWith("/") ? url.replaceFirst("/", "") : url;

                        RequestOnExternalContainerSmartphoneActionCallback callback = new RequestOnExternalContainerSmartphoneActionCallback(((BaseExternalContainerFragmentActivity) context));

                        new ProtocolAccessor(path, context).getProtocolHandler().handle(context, callback, path, new HashMap<>(), ApplicationSession.getInstance().getAccount());
                        dismiss();
                    } catch (Exception e) {
                        Logger.errorWithThrowable("Erro", "execute.", e);
                    }
                }
            }
        };
        return clickListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, since Android rejects window
        // features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.atendimento_custom_dialog);

        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        account = (SegmentedClientAccount) ApplicationSession.getInstance().getAccount();

        imageView = findViewById(R.id.atendimento_dialog_image);

        ((BBAtendimentoActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ImageLoadTask(imageView, context).execute(message.getAttachmentUrl());
            }
        });

        //Organize the metadata.
        if(!message.getMetadata().isEmpty()){
            HashMap<String, String> metadataList = message.getMetadata();
            // Both arrays come from the same unmodified HashMap, whose views iterate in the same
            // order, so values[i] and keys[i] belong to one entry.
            values = metadataList.values().toArray(); //Converts Collection to object array
            keys = metadataList.keySet().toArray(); //Converts Set to object array

            int n = metadataList.size();

            // Each pass consumes two indexes, one per button: with two entries, values[0] labels
            // the left button, index moves to 1 for the right one, and the loop's own increment
            // ends it at 2.
            for(index = 0;index < n; index++){
                // A "+" in a label shows as a space, so "Ver+mais" becomes "Ver mais".
                leftButton.setText(values[index].toString().replace("+"," "));
                ViewHelper.bindClickListener(leftButton, makeClickListener(keys[0].toString()));
                index = index + 1;
                if(index < n){
                    rightButton.setText(values[index].toString().replace("+"," "));
                    ViewHelper.bindClickListener(rightButton, makeClickListener(keys[1].toString()));
                }
            }
        }
    }
}
