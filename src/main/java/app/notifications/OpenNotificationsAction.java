/*
 * A parcelable pending operation. When executed, it opens the notifications screen if a session is
 * logged in, then continues with the base operation's execution. It adds no state of its own, so
 * parcelling goes entirely through BasePendingOperation, and CREATOR rebuilds instances through
 * the Parcel constructor.
 */
package app.notifications;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.notifications.NotificationsActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import app.login2.BasePendingOperation;
import listeners.ReadyListener;
import logging.Logger;
import session2.ApplicationSession;

public class OpenNotificationsAction extends BasePendingOperation {

	private static final String TAG = "z";
    public OpenNotificationsAction(String uiTitle, String segmentationMessage, ReadyListener listener) {
        super(uiTitle);
        
    }
    
    /**
     * Reads only what the base class wrote in writeToParcel; the two must stay in step.
     */
    public OpenNotificationsAction(Parcel parcel) {
    	super(parcel);
    	
    }
    
    @Override
    public boolean isToEnterApplication() {
        return false;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No extra fields are written, matching the Parcel constructor, which only reads through
        // super.
        super.writeToParcel(dest, flags);
    }
    
    public static final Parcelable.Creator<OpenNotificationsAction> CREATOR = new Parcelable.Creator<OpenNotificationsAction>() {
        
        @Override
        public OpenNotificationsAction[] newArray(int size) {
            return new OpenNotificationsAction[size];
        }
        
        @Override
        public OpenNotificationsAction createFromParcel(Parcel source) {
            return new OpenNotificationsAction(source);
        }
    };
    
    @Override
    public void execute(BaseActivity activity, SegmentedClientAccount account) {
        if (ApplicationSession.isLoggedIn()) {
        	try {
				// Request code 99 identifies the result in the launching activity's
				// onActivityResult. A failure to start the activity is logged and execution
				// continues.
				activity.startActivityForResult(new Intent(activity, NotificationsActivity.class), 99);
			} catch (Exception e) {
				Logger.errorWithThrowable(TAG, "execute.", e);
			}
		}

        // Runs whether or not a session exists and whether or not the screen was opened.
        super.execute(activity, account);
    }
}
