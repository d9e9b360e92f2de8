/*
 * Pending operation run after login in an NFC flow that needed an account chosen. It does not
 * enter the application. Instead it returns the selected client to the calling activity as an
 * activity result, finishes the activity with a slide animation and closes a valid application
 * session. The Parcel constructor and CREATOR let it travel inside bundles through
 * PendingOperation's own parcel handling.
 */
package br.com.bb.android.nfc;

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

public class NfcNewAccountActionPendingOperation extends PendingOperation {

    /**
     * The result code is the class's identity hash code. It is stable within one process, and
     * callers compare against this same field rather than a fixed number.
     */
    public final static int RESULT_CODE_NFC_ACTION_PENDING_OPERATION= NfcNewAccountActionPendingOperation.class.hashCode();
    public static final String CLIENT_ACCOUNT_PARAM = "clientAccount";

    private static final long serialVersionUID = -2843150412216934440L;

    private static final String TAG = NfcNewAccountActionPendingOperation.class.getName();

    public NfcNewAccountActionPendingOperation(String actionCallBack, SegmentedClientAccount clientAccount) {
        super(actionCallBack, clientAccount);
    }

    public NfcNewAccountActionPendingOperation() {
        // The no-argument form passes an empty action callback.
        super("");
    }

    public NfcNewAccountActionPendingOperation(String specificActionCallback, NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
        super(specificActionCallback,newAccountAddedInPendingOperationListener);
    }

    public NfcNewAccountActionPendingOperation(Parcel in) {
        super(in);
    }

    @Override
    public boolean isToEnterApplication() {
        return false;
    }

    @Override
    public void execute(BaseActivity baseActivity, SegmentedClientAccount selectedClient) {

        try {

            final Intent returnData = new Intent();
            // If the selected client is not Parcelable at runtime, the ClassCastException is
            // caught and logged, and the activity is then neither given a result nor finished.
            returnData.putExtra(CLIENT_ACCOUNT_PARAM, (Parcelable) selectedClient);
            baseActivity.setResult(RESULT_CODE_NFC_ACTION_PENDING_OPERATION, returnData);

            baseActivity.finish();
            baseActivity.overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);

            // The session is closed only if one is valid, so a second close is not attempted.
            if (ApplicationSession.isValid()) {
                ApplicationSession.getInstance().close();
            }

        } catch (Exception e) {
            BBLog.e(TAG, "execute", e);
        }

        // The superclass step runs after the try block even when it failed.
        super.execute(baseActivity, selectedClient);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<NfcNewAccountActionPendingOperation> CREATOR = new Parcelable.Creator<NfcNewAccountActionPendingOperation>() {
        @Override
        public NfcNewAccountActionPendingOperation createFromParcel(Parcel source) {
            return new NfcNewAccountActionPendingOperation(source);
        }

        @Override
        public NfcNewAccountActionPendingOperation[] newArray(int size) {
            return new NfcNewAccountActionPendingOperation[size];
        }
    };

}
