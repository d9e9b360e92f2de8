/*
 * A PendingOperation that, when executed, opens PVESmartphoneActivity with the client account and
 * an optional bundle, closes the current activity and ends any logged-in session. As a Parcelable
 * it writes the extra bundle after the superclass state.
 */
package app.pve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import br.com.bb.android.login.PendingOperation;

import logging.Logger;

import session2.ApplicationSession;

public class AccountManagerConstants extends PendingOperation {
    private static final String TAG = "f3.a";
    public static final String EXTRA_CLIENT_ACCOUNT = AccountManagerConstants.class.getName() + ".PVE_CLIENT_ACCOUNT";

    public static final Parcelable.Creator<AccountManagerConstants> CREATOR = new Parcelable.Creator<AccountManagerConstants>() {
        @Override
        public AccountManagerConstants createFromParcel(Parcel source) {
            return new AccountManagerConstants(source);
        }

        @Override
        public AccountManagerConstants[] newArray(int size) {
            return new AccountManagerConstants[size];
        }
    };

    private Bundle extraBundle;

    /**
     * Passes an empty string to the superclass and leaves extraBundle null, so execute adds no
     * bundle extra.
     */
    public AccountManagerConstants() {
        super("");
    }

    /**
     * Reads the superclass state first and the bundle last, mirroring writeToParcel; reordering
     * either side would misread the parcel.
     */
    public AccountManagerConstants(Parcel parcel) {
        super(parcel);
        extraBundle = parcel.readParcelable(Bundle.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(extraBundle, 1);
    }

    @Override
    public boolean isToEnterApplication() {
        return false;
    }

    /**
     * The account is cast to Parcelable, so an account that is not one throws ClassCastException,
     * which the catch block logs.
     */
    @Override
    public void execute(BaseActivity activity, SegmentedClientAccount account) {
        try {
            Intent intent = new Intent(activity, PVESmartphoneActivity.class);
            intent.putExtra(EXTRA_CLIENT_ACCOUNT, (Parcelable) account);
            if (extraBundle != null) {
                intent.putExtra("bundle", extraBundle);
            }
            // The new activity starts before this one finishes, and the login session ends only
            // after both steps.
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
            activity.finish();

            //encerra a sessão do app login
            if (ApplicationSession.isLoggedIn()) {
                ApplicationSession.getInstance().endSession();
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "execute", e);
        }

        // Runs after the try block whether or not it threw, so the superclass step always
        // executes.
        super.execute(activity, account);
    }


}
