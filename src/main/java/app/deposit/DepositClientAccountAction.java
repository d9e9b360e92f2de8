/*
 * Pending operation that opens the smartphone deposit screen for a given segmented client account.
 * It passes the account as an intent extra, slides the new screen up and closes the calling
 * activity. CREATOR rebuilds it from a Parcel through PendingOperation's parcel constructor, so it
 * can travel inside intents and bundles.
 */
package app.deposit;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.login.PendingOperation;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.deposito.cheque.DepositoSmartphoneActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import logging.Logger;

public class DepositClientAccountAction extends PendingOperation {

    public static final Creator<DepositClientAccountAction> CREATOR = new Creator<DepositClientAccountAction>() {
        @Override
        public DepositClientAccountAction createFromParcel(Parcel in) {
            return new DepositClientAccountAction(in);
        }

        @Override
        public DepositClientAccountAction[] newArray(int size) {
            return new DepositClientAccountAction[size];
        }
    };
    private static final String TAG = "c1.a";
    /**
     * Key built from the class name; the deposit activity must read the account under this same
     * key.
     */
    public static final String EXTRA_CLIENT_ACCOUNT = DepositClientAccountAction.class.getName() + ".DEPOSITO_CLIENT_ACCOUNT";

    public DepositClientAccountAction() {
        super("");
    }

    public DepositClientAccountAction(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void execute(BaseActivity activity, SegmentedClientAccount segmentedClientAccount) {
        try {
            Intent depositoIntent = new Intent(activity, DepositoSmartphoneActivity.class);
            // The cast requires the account object to implement Parcelable; a ClassCastException
            // is caught and logged below.
            depositoIntent.putExtra(EXTRA_CLIENT_ACCOUNT, (Parcelable) segmentedClientAccount);
            activity.startActivity(depositoIntent);
            activity.overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
            // Finishing after startActivity removes the caller from the back stack, so Back from
            // the deposit screen does not return to it.
            activity.finish();
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "execute", e);
        }
        // Runs whether the launch succeeded or failed.
        super.execute(activity, segmentedClientAccount);
    }

    @Override
    public boolean isToEnterApplication() {
        return false;
    }
}
