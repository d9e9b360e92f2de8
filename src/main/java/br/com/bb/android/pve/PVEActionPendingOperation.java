/*
 * Defers opening the PVE smartphone screen until this pending operation is executed. execute()
 * starts PVESmartphoneActivity with the client account and the optional extra bundle, finishes the
 * calling activity, closes a valid application session and then runs the superclass execute().
 * Parceling writes the superclass state first and the bundle second, and the Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package br.com.bb.android.pve;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class PVEActionPendingOperation extends PendingOperation {
	
	private static final String TAG = PVEActionPendingOperation.class.getName();

	private static final long serialVersionUID = -2843150412216934440L;
	
	/**
	 * Extra parameters forwarded to the PVE activity under "param_bundle_name"; set only by the
	 * Bundle constructor or a parcel restore, otherwise null and not forwarded.
	 */
	private Bundle mBundle;

	public static final String PVE_CLIENT_ACCOUNT = PVEActionPendingOperation.TAG
			+ ".PVE_CLIENT_ACCOUNT";

	public PVEActionPendingOperation(String action,
			SegmentedClientAccount ownerClient) {
		super(action, ownerClient);
	}

	public PVEActionPendingOperation() {
		super("");
	}
	
	public PVEActionPendingOperation(Bundle bundle){
		super("");
		this.mBundle = bundle;
	}

	public PVEActionPendingOperation(String action,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(action, newAccountAddedInPendingOperationListener);
	}

	public PVEActionPendingOperation(Parcel in) {
		super(in);
		// Read after super(in) because writeToParcel() writes the bundle after the superclass
		// fields.
		mBundle = in.readParcelable(Bundle.class.getClassLoader());
	}

	public static final Creator<PVEActionPendingOperation> CREATOR = new Creator<PVEActionPendingOperation>() {
		public PVEActionPendingOperation createFromParcel(Parcel in) {
			return new PVEActionPendingOperation(in);
		}

		public PVEActionPendingOperation[] newArray(int size) {
			return new PVEActionPendingOperation[size];
		}
	};

	@Override
	public boolean isToEnterApplication() {
		return false;
	}
	
	public void execute(BaseActivity targetActivity,
			SegmentedClientAccount clientAccount) {
		try {
			Intent intentPVE = new Intent(targetActivity,
					PVESmartphoneActivity.class);
			// The cast needs a Parcelable account at runtime; otherwise the exception is caught
			// below, logged, and no activity starts.
			intentPVE.putExtra(PVE_CLIENT_ACCOUNT,
					(Parcelable) clientAccount);
			if(mBundle != null){
				intentPVE.putExtra("param_bundle_name", mBundle);
			}
			targetActivity.startActivity(intentPVE);
			targetActivity.overridePendingTransition(R.anim.push_bottom_up_in,
					R.anim.push_bottom_up_out);
			targetActivity.finish();
			// The session is closed only after the new activity is started and the old one
			// finished.
			if (ApplicationSession.isValid()) {
				ApplicationSession.getInstance().close();
			}
		} catch (Exception e) {
			BBLog.e(PVEActionPendingOperation.TAG, "execute", e);
		}
		// Runs even when the try block failed and was only logged.
		super.execute(targetActivity, clientAccount);
	}
	
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		super.writeToParcel(parcel, flag);
		parcel.writeParcelable(mBundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		
	}

}
