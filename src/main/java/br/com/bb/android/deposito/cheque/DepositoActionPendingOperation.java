/*
 * Holds a pending operation that, when executed, opens the check-deposit smartphone screen for the
 * current account and then hands control to the base PendingOperation.execute. Instances are
 * parcelable: CREATOR rebuilds them through the Parcel constructor. The other constructors only
 * forward the data string with either an owner account or a new-account listener to the parent.
 */
package br.com.bb.android.deposito.cheque;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

/**
 * Depósito action pending operation.
 * 
 * @see br.com.bb.android.login.PendingOperation PendingOperation main class for more details.
 *
 */
public class DepositoActionPendingOperation extends PendingOperation{
	
	private static final long serialVersionUID = -2843150412216934440L;
	private static final String TAG = DepositoActionPendingOperation.class.getName();

	/**
	 * Extra key under which execute stores the account; the receiving activity has to read this
	 * same key, and the class-name prefix keeps it apart from other extras.
	 */
	public static final String DEPOSITO_LOGGED_ACCOUNT = TAG + ".DEPOSITO_CLIENT_ACCOUNT";
	
	/**
	 * Required by Parcelable; every instance is rebuilt through the Parcel constructor, so the
	 * read order is whatever the parent's Parcel constructor defines.
	 */
	public static final Parcelable.Creator<DepositoActionPendingOperation> CREATOR = new Parcelable.Creator<DepositoActionPendingOperation>() {
		public DepositoActionPendingOperation createFromParcel(Parcel in) {
			return new DepositoActionPendingOperation(in); 
		}

		public DepositoActionPendingOperation[] newArray(int size) {
			return new DepositoActionPendingOperation[size];
		}
	};

	public DepositoActionPendingOperation(String data,
			SegmentedClientAccount ownerClient) {
		super(data, ownerClient);
	}

	public DepositoActionPendingOperation() {
		// Passes an empty data string, so an instance built this way carries no data of its own.
		super("");
	}

	public DepositoActionPendingOperation(String data,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(data, newAccountAddedInPendingOperationListener);
	}

	public DepositoActionPendingOperation(Parcel in) {
		super(in);
	}
	
	/**
	 * Redirects to Depósito Smartphone activity.
	 * 
	 * @see br.com.bb.android.login.PendingOperation#execute(br.com.bb.android.api.BaseActivity, br.com.bb.segmentation.client.SegmentedClientAccount)
	 */
	@Override
	public void execute(BaseActivity baseActivity, SegmentedClientAccount currentAccount) {
		// Any failure while launching is logged and swallowed, so super.execute below is still
		// reached.
		try {
	        Intent intentDeposito = new Intent(baseActivity, DepositoSmartphoneActivity.class);
	        // The cast needs the runtime account object to implement Parcelable; otherwise the
	        // ClassCastException lands in the catch below and no screen opens.
	        intentDeposito.putExtra(DEPOSITO_LOGGED_ACCOUNT, (Parcelable) currentAccount);
			baseActivity.startActivity(intentDeposito);
			// Set right after startActivity so the new screen slides up from the bottom; finish
			// then removes the current activity, so Back does not return to it.
			baseActivity.overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
			baseActivity.finish();
		} catch (Exception e) {
			BBLog.e(TAG, "execute", e);
		}
		super.execute(baseActivity, currentAccount);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean isToEnterApplication() {
		return false;
	}
	
}
