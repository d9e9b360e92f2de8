/*
 * Deferred operation that replays an action after login. It first runs the parent's execute, then,
 * if the session is valid, resolves the action to a protocol pattern, dispatches it with the
 * stored parameters and the logged account, and opens the menu activity with the returned screen.
 * Any failure, whether an exception while dispatching or an error in the async result, is logged
 * and sends the user to the plain fragment container activity instead. With no valid session
 * nothing happens beyond the parent's execute.
 */
package br.com.bb.android.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.util.FragmentContainerStarter;
import br.com.bb.segmentation.client.SegmentedClientAccount;

public class TriedActionPostOperation  extends PendingOperation{

	private static final long serialVersionUID = 1L;
	private static String TAG = TriedActionPostOperation.class.getSimpleName();
	
    public static final Parcelable.Creator<TriedActionPostOperation> CREATOR = 
            new Parcelable.Creator<TriedActionPostOperation>() {
                public TriedActionPostOperation createFromParcel(Parcel in) {
                    return new TriedActionPostOperation(in);
                }

                public TriedActionPostOperation[] newArray(int size) {
                    return new TriedActionPostOperation[size];
                }
            };     
            
	public TriedActionPostOperation(Parcel in) {
		super(in);
	}
	
	public TriedActionPostOperation(
			String action, 
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(action, newAccountAddedInPendingOperationListener);
	}
	
	@Override
	public int describeContents() {
		// No file descriptors are written to the Parcel, so the content flags are zero.
		return 0;
	}

	@Override
	public void execute(final BaseActivity activity,
			SegmentedClientAccount clientAccount) {
		super.execute(activity, clientAccount);
		boolean isLogged = ApplicationSession.isValid();
		
		try {
			if (isLogged) {
				String action = getAction();
				// The pattern lookup uses the action without its first leading slash, while the
				// handler still receives the raw action from getAction.
				if (action.startsWith("/")) {
					action = action.replaceFirst("/", "");
				}
				final String pattern = ProtocolsConfig.getInstance().findPattern(action);
				final ProtocolAccessor<Screen, Activity> protocolAccessor = new ProtocolAccessor<Screen, Activity>(pattern, activity);
				
				protocolAccessor.getProtocolHandler().handle(activity, new ActionCallback<Screen, Activity>() {
					
					// Starts as the launching activity and is replaced through
					// updateContextActivity, so the fallback screen opens from whichever activity
					// the handler last reported.
					private Activity actionCallBackActivity = activity;
					
					@Override
					public void actionDone(AsyncResult<Screen> response) {
						// On error only the fallback screen is opened; the menu activity is not
						// started.
						if(response.getError() != null){
							loginInDefaultScreen(response.getError() + "",actionCallBackActivity);
							return;
						}
						
						Screen screen = response.getResult();
						// The success path starts from the original activity, not from the updated
						// context activity.
						FragmentContainerStarter.startMenuActivity(activity, screen, null);
					}
					
					@Override
					public void updateContextActivity(Activity contextActivity) {
						actionCallBackActivity = contextActivity;
					}
				}, getAction(), getAditionalParameters(), ApplicationSession.getInstance().getLoggedClientAccount());
			}
		} catch (Exception e) {
			// Exceptions thrown while resolving or dispatching fall back the same way as async
			// errors, with the exception message as the log text.
			loginInDefaultScreen(e.getMessage(),activity);
		}
		
	}
	
	@Override
	public boolean isToEnterApplication() {
		return false;
	}
	
	/**
	 * Logs the error and starts BaseFragmentContainerActivity with no extras from the given
	 * activity.
	 */
	private void loginInDefaultScreen(String errorMensage, Activity activity) {
		BBLog.e(TAG, "Tried Action Post Operation error: " + errorMensage);
		Intent intentFragmentConteinerActivity = new Intent(activity, BaseFragmentContainerActivity.class);
		activity.startActivity(intentFragmentConteinerActivity);
	}
}
