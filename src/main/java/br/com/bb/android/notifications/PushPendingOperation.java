/*
 * A pending login operation that opens NotificationsActivity for a result with request code 99. It
 * carries no notification number, and its parcel holds only superclass state. execute opens the
 * screen only when the session is valid and then always runs the superclass logic.
 */
package br.com.bb.android.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseHandler;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.PendingOperationInLoggedArea;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class PushPendingOperation extends PendingOperationInLoggedArea {

	private static final long serialVersionUID = 5436113922464933429L;
	private static final String TAG = PushPendingOperation.class.getSimpleName();
	public static final Parcelable.Creator<PushPendingOperation> CREATOR = 
			new Parcelable.Creator<PushPendingOperation>() {
		public PushPendingOperation createFromParcel(Parcel s) {
			return new PushPendingOperation(s);
		}

		public PushPendingOperation[] newArray(int size) {
			return new PushPendingOperation[size];
		}
	};
	
	public PushPendingOperation(Parcel s) {
		super(s);
	}

	/**
	 * Only the action is kept; the notification number and the listener are dropped.
	 */
	public PushPendingOperation(String action, String notificationNumber,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(action);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void execute(BaseActivity activity, SegmentedClientAccount clientAccount) {
		// Launch errors are logged, and super.execute still runs afterwards.
		if (ApplicationSession.isValid()) {
			try { 
				Intent it = new Intent(activity, NotificationsActivity.class);
				activity.startActivityForResult(it, 99);
			} catch (Exception e) {
				BBLog.e(TAG, "execute.", e);
			}
		}
		
		super.execute(activity, clientAccount);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
	}

	@Override
	public boolean isToEnterApplication() {
		return false;
	}

	/**
	 * Needs a BaseActivity context, because the cast below fails for any other context.
	 */
	@Override
	public void executePendingOperationInLoggedArea(Context context, BaseHandler handler) {
		Intent it = new Intent(context, NotificationsActivity.class);
		((BaseActivity)context).startActivityForResult(it, 99);
	}
}
