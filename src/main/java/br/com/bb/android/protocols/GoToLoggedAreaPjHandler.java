/*
 * Turns the incoming request into the current session, broadcasts a login notice, and closes the
 * activity. The request object must be a SegmentedClientAccount and the context a BaseActivity,
 * otherwise the casts throw ClassCastException. The session is created before the BBRNLoginManager
 * broadcast with deviceRegistered set to true, so receivers can already read it when the broadcast
 * arrives, and the activity finishes last.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.Map;

import session2.ApplicationSession;
import session2.ProtocolRequest;

/**
 * Cria a sessão com a conta recebida e avisa o login por broadcast.
 */
public class GoToLoggedAreaPjHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    public static final String TAG = "GoToLoggedAreaPjHandler";
    private BBProtocol mBBProtocol;
    private FragmentActivity activity;

    public GoToLoggedAreaPjHandler(final BBProtocol protocol) {
        mBBProtocol = protocol;
    }

    public GoToLoggedAreaPjHandler() {
    }


    @Override
    public void handle(Context context, ActionCallback actionCallback, String pattern, Map parameters,
                       ProtocolRequest bbSession) {
        SegmentedClientAccount mSegmentedClientAccount = (SegmentedClientAccount) bbSession;
        ApplicationSession.createSession(mSegmentedClientAccount);
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent it = new Intent("BBRNLoginManager");
        it.putExtra("deviceRegistered", true);
        mLocalBroadcastManager.sendBroadcast(it);

        ((BaseActivity) context).finish();
    }
}
