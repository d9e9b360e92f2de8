/*
 * A pending login operation that carries a notification number and, once in the logged area with a
 * valid session, opens NotificationsActivity with that number in the "open_notification_param"
 * extra. It travels as a Parcel: superclass state first, then the number. If the session is
 * invalid it does nothing, and launch errors are only logged.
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
import br.com.bb.android.login.PendingOperationInLoggedArea;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class PushOnExternalAreaPendingOperation extends PendingOperationInLoggedArea {

	private static final long serialVersionUID = 5413321922464933429L;
	private static final String TAG = PushOnExternalAreaPendingOperation.class.getSimpleName();
	public static final Parcelable.Creator<PushOnExternalAreaPendingOperation> CREATOR = 
			new Parcelable.Creator<PushOnExternalAreaPendingOperation>() {
		public PushOnExternalAreaPendingOperation createFromParcel(Parcel s) {
			return new PushOnExternalAreaPendingOperation(s);
		}

		public PushOnExternalAreaPendingOperation[] newArray(int size) {
			return new PushOnExternalAreaPendingOperation[size];
		}
	};
	
	/**
	 * Written after the superclass data and read back in the same order.
	 */
	private String mNotificationNumber;
	
	/**
	 * Must read fields in the same order writeToParcel writes them.
	 */
	public PushOnExternalAreaPendingOperation(Parcel s) {
		super(s);
		mNotificationNumber = s.readString();
	}

	public PushOnExternalAreaPendingOperation(String action, String notificationNumber) {
		super(action);
		mNotificationNumber = notificationNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void execute(BaseActivity activity, SegmentedClientAccount clientAccount) {
		super.execute(activity, clientAccount);
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(mNotificationNumber);
	}

	/**
	 * Returns true, where PushPendingOperation returns false.
	 */
	@Override
	public boolean isToEnterApplication() {
		return true;
	}

	@Override
	public void executePendingOperationInLoggedArea(Context context, BaseHandler handler) {
		// Nothing is launched without a valid session.
		if (ApplicationSession.isValid()) {
			try { 
				Intent it = new Intent(context, NotificationsActivity.class);
				it.putExtra("open_notification_param", mNotificationNumber);
				context.startActivity(it);
			} catch (Exception e) {
				BBLog.e(TAG, "execute.", e);
			}
		}
	}
}
