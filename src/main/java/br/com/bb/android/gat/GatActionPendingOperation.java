/*
 * A pending operation that, when executed, opens GatSmartphoneActivity for the given account and
 * leaves the logged-in flow. It passes the account as an intent extra, finishes the calling
 * activity and closes any valid application session, then hands over to the superclass's execute.
 * Its constructors and parcel creator only forward to PendingOperation, which holds the action and
 * account, and isToEnterApplication reports false.
 */
package br.com.bb.android.gat;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class GatActionPendingOperation extends PendingOperation {

    private static final long serialVersionUID = -2843150412216934440L;

    private static final String TAG = GatActionPendingOperation.class.getName();

    public static final String GAT_CLIENT_ACCOUNT = TAG + ".GAT_CLIENT_ACCOUNT";

    /**
     * Android's Parcelable convention reads this static CREATOR to rebuild instances; both methods
     * rely on the Parcel constructor, so the read order is whatever PendingOperation's parcel
     * constructor defines.
     */
    public static final Parcelable.Creator<GatActionPendingOperation> CREATOR = new Parcelable.Creator<GatActionPendingOperation>() {
        @Override
        public GatActionPendingOperation createFromParcel(final Parcel in) {
            return new GatActionPendingOperation(in);
        }

        @Override
        public GatActionPendingOperation[] newArray(final int size) {
            return new GatActionPendingOperation[size];
        }
    };

    public GatActionPendingOperation(final String action, final SegmentedClientAccount account) {
        super(action, account);
    }

    public GatActionPendingOperation() {
        super("");
    }

    public GatActionPendingOperation(final String action, final NewAccountAddedInPendingOperationListener listener) {
        super(action, listener);
    }

    public GatActionPendingOperation(final Parcel in) {
        super(in);
    }

    @Override
    public void execute(final BaseActivity baseActivity, final SegmentedClientAccount acc) {
        try {
            Intent intent = new Intent(baseActivity, GatSmartphoneActivity.class);
            // The account is cast to Parcelable so GatSmartphoneActivity can read it back under
            // GAT_CLIENT_ACCOUNT; a non-Parcelable account throws here and is caught below, so no
            // activity starts.
            intent.putExtra(GAT_CLIENT_ACCOUNT, (Parcelable) acc);
            baseActivity.startActivity(intent);
            baseActivity.overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
            baseActivity.finish();
            
            //Invalida a sessao ao entrar no acesso via gat
            if (ApplicationSession.isValid()) {
                ApplicationSession.getInstance().close();
            }
        } catch (Exception e) {
            BBLog.e(TAG, "execute", e);
        }
        // Runs after the try block whether or not it failed, so an error above never skips the
        // superclass step.
        super.execute(baseActivity, acc);
    }

    @Override
    public boolean isToEnterApplication() {
        return false;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

}
