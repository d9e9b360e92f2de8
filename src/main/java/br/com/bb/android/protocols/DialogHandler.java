/*
 * Shows a two-button dialog described by protocol parameters and, on a click, runs the protocol
 * string tied to that button. handle stores the context and picks the button actions, then shows a
 * BBProtocolDialog with this object as its click listener. The actions come from the BBProtocol's
 * parameters when they are a HashMap, otherwise from the parameters passed in. The click methods
 * read the fields handle set, so handle must run before any click. handleClick builds a handler
 * and a callback that match the activity type.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import br.com.bb.android.actioncallback.RequestOnExternalContainerSmartphoneActionCallback;
import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.listener.HandleDialogClick;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.util.HashMap;
import java.util.Map;

import session2.ProtocolRequest;

public class DialogHandler<T, A extends Activity> implements ProtocolHandler<T, A>, HandleDialogClick {

    public static final String TAG = DialogHandler.class.getSimpleName();
    /**
     * Context from the last handle call, which handleClick reuses to resolve the handler and build
     * the callback.
     */
    private Context mContext;
    private BBProtocolDialog mDialog;
    /**
     * Protocol strings for the E and D buttons, read from urlTelaBotaoE and urlTelaBotaoD. While
     * null, that button only closes the dialog.
     */
    private String mButtonEAction;
    private String mButtonDAction;
    private BBProtocol mBBProtocol;

    public DialogHandler(BBProtocol bbProtocol) {
        this.mBBProtocol = bbProtocol;
    }

    @Override
    public void handle (Context context, ActionCallback<T, A> actionCallback, String protocolString,
                        Map<String, String> parameters, ProtocolRequest protocolRequest) {
        mContext = context;
        // When the BBProtocol's own parameters are a HashMap, they replace the method argument
        // completely. Values passed by the caller are then neither shown nor used for the buttons.
        if (mBBProtocol != null && mBBProtocol.getParameters() != null && mBBProtocol.getParameters() instanceof HashMap) {
            if (mBBProtocol.getParameters().get("urlTelaBotaoE") != null) {
                mButtonEAction = mBBProtocol.getParameters().get("urlTelaBotaoE");
            }
            if (mBBProtocol.getParameters().get("urlTelaBotaoD") != null) {
                mButtonDAction = mBBProtocol.getParameters().get("urlTelaBotaoD");
            }
            parameters = mBBProtocol.getParameters();

        } else if (parameters != null) {
            if (parameters.get("urlTelaBotaoE") != null) {
                mButtonEAction = parameters.get("urlTelaBotaoE");
            }

            if (parameters.get("urlTelaBotaoD") != null) {
                mButtonDAction = parameters.get("urlTelaBotaoD");
            }
        }

        // The cast requires a HashMap, so any other Map implementation fails here with
        // ClassCastException. The context must also be a BaseActivity to reach its fragment
        // manager.
        mDialog = BBProtocolDialog.newInstance((HashMap<String, String>) parameters);
        mDialog.setHandleDialogClick(this);
        mDialog.show(((BaseActivity)context).getFragmentManager(), BBProtocolDialog.TAG);
    }

    @Override
    public void onClickEButton() {
        if (mButtonEAction != null) {
            handleClick(mButtonEAction);
        }

        // The dialog is dismissed whether or not an action was run.
        mDialog.dismiss();
    }

    @Override
    public void onClickDButton() {
        if (mButtonDAction != null) {
            handleClick(mButtonDAction);
        }

        mDialog.dismiss();
    }

    private void handleClick(String protocolString) {
        try {
            Map<String, String> parameters = new HashMap<String, String>();
            ProtocolHandler protocolHandler;
            ActionCallback actionCallback;
            // Only the two container activity types are handled. With any other context the click
            // returns without running anything.
            if (mContext instanceof BaseFragmentContainerActivity) {
                protocolHandler = new ProtocolAccessor<String, BaseFragmentContainerActivity>(protocolString, mContext).getProtocolHandler();
                actionCallback = new RequestOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) mContext);
            } else if (mContext instanceof BaseExternalContainerFragmentActivity) {
                protocolHandler = new ProtocolAccessor<String, BaseExternalContainerFragmentActivity>(protocolString, mContext).getProtocolHandler();
                actionCallback = new RequestOnExternalContainerSmartphoneActionCallback((BaseExternalContainerFragmentActivity)mContext);
            } else {
                return;
            }
            // The inner handler gets an empty parameters map and a null request, so only the
            // protocol string carries data.
            protocolHandler.handle(mContext, actionCallback, protocolString, parameters, null);
        } catch (ProtocolExecutorConfigException e) {
            // A missing configuration entry is logged and the click does nothing.
            Log.e(TAG, "Protocol not in configuration file.", e);
        }
    }
}
