/*
 * Carries a list of notifications through a Parcel so that, when executed, it hands them to the
 * login container activity's notification-group handler. The list is written with writeList and
 * read back with readArrayList.
 */
package br.com.bb.android.logout;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.login.BaseLoginContainerActivity;
import br.com.bb.android.notifications.Notification;

import java.util.List;

public class OpenNotificationListFutureJob implements LogoutFutureJob {
	
	public static final Parcelable.Creator<OpenNotificationListFutureJob> CREATOR = new Parcelable.Creator<OpenNotificationListFutureJob>() {

		@Override
		public OpenNotificationListFutureJob createFromParcel(Parcel source) {
			return new OpenNotificationListFutureJob( source );
		}

		@Override
		public OpenNotificationListFutureJob[] newArray(int size) {
			return new OpenNotificationListFutureJob[ size ];
		}
	};
	
	private List<Notification> mNotifications;
	
	public OpenNotificationListFutureJob(List<Notification> notifications) {
		this.mNotifications =  notifications; 
	}
	
	@SuppressWarnings("unchecked")
	public OpenNotificationListFutureJob(Parcel source) {
		// Reads the list in the order writeToParcel wrote it; readArrayList returns an untyped
		// list, hence the suppressed unchecked warning.
		mNotifications = source.readArrayList( getClass().getClassLoader() );
	}
	
	@Override
	public void execute(BaseLoginContainerActivity componentActivity) {
		componentActivity.onClickOnNotificationGroup( mNotifications );
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel destination, int flags) {
		// Only the list is written, so it is the whole state the Parcel constructor restores.
		destination.writeList(mNotifications);
	}
}
