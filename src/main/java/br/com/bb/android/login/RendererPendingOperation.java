/*
 * Deferred operation that, when run with a valid session, resolves its stored action to a protocol
 * pattern, lets the matching protocol handler process it with the stored additional parameters and
 * the logged client account, and opens the menu activity with the resulting screen. It is rebuilt
 * from a Parcel through CREATOR and writes nothing to the Parcel beyond what the parent class
 * writes. The parent's execute runs afterwards in every case: when the session is invalid, when
 * the action fails and when an exception is thrown.
 */
package br.com.bb.android.login;

import android.app.Activity;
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
import br.com.bb.android.util.FragmentContainerStarter;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.Map;

public class RendererPendingOperation extends PendingOperation {

	private static final long serialVersionUID = 5436113922464933429L;
	private static final String TAG = RendererPendingOperation.class.getSimpleName();

	public static final Parcelable.Creator<RendererPendingOperation> CREATOR = 
            new Parcelable.Creator<RendererPendingOperation>() {
                public RendererPendingOperation createFromParcel(Parcel in) {
                    return new RendererPendingOperation(in);
                }

                public RendererPendingOperation[] newArray(int size) {
                    return new RendererPendingOperation[size];
                }
            };
            
            
	public RendererPendingOperation(Parcel in) {
		super(in);
	}
	
	public RendererPendingOperation(String action,
			Map<String, String> mAditionalParameters) {
		super(action);
		setAditionalParameters(mAditionalParameters);
	}

	@Override
	public void execute(final BaseActivity activity,
			SegmentedClientAccount clientAccount) {

		if (ApplicationSession.isValid()) {
			try {
				String action = getAction();
				// Only one leading slash is removed, and only for the pattern lookup; the handler
				// below still receives the unstripped action from getAction.
				if (action.startsWith("/")) {
					action = action.replaceFirst("/", "");
				}
				final String pattern = ProtocolsConfig.getInstance().findPattern(action);
				final ProtocolAccessor<Screen, Activity> protocolAccessor = new ProtocolAccessor<Screen, Activity>(pattern, activity);

				protocolAccessor.getProtocolHandler().handle(activity, new ActionCallback<Screen, Activity>() {
					
					@Override
					public void actionDone(AsyncResult<Screen> response) {
						// An error result is dropped without notice; only a successful result
						// leads to the menu activity.
						if(response.getError() == null){
							Screen screen = response.getResult();
							FragmentContainerStarter.startMenuActivity(activity, screen, null);
						}
					}
					
					@Override
					public void updateContextActivity(Activity contextActivity) {
						
					}
				}, getAction(), getAditionalParameters(), ApplicationSession.getInstance().getLoggedClientAccount());
	
			} catch (Exception e) {
				// Failures while resolving or dispatching are logged and swallowed, so the parent
				// execute below still runs.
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

}
