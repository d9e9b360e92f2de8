/*
 * Turns a stored action into a protocol call once the pending operation is executed. While the
 * application session is valid, execute() resolves a protocol handler for the action and the
 * action callback configured for it. It passes the additional parameters and the logged client
 * account, and then always runs the superclass execute(). Parceling adds no state of its own; the
 * CREATOR rebuilds instances through the superclass Parcel constructor.
 */
package br.com.bb.android.pve;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.ExternalContainerPendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class PVEPendingOperation<T extends Activity>
		extends ExternalContainerPendingOperation {

	private static final long serialVersionUID = 6111439256088070795L;

	public PVEPendingOperation(Parcel in) {
		super(in);
	}

	public PVEPendingOperation(String action,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(action, newAccountAddedInPendingOperationListener);
	}

	public PVEPendingOperation(String action,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener,
			Map<String, String> aditionalParameters) {
		super(action, newAccountAddedInPendingOperationListener, aditionalParameters);
	}

	@Override
	public void execute(BaseActivity activity,
			SegmentedClientAccount clientAccount) {
		// Without a valid session nothing is dispatched, but the superclass execute() below still
		// runs.
		if (ApplicationSession.isValid()) {
			try {
				// Replaces a null parameter map with an empty one before the handler receives it.
				if (getAditionalParameters() == null) {
					this.setAditionalParameters((Map<String, String>) new HashMap<String, String>());
				}
				// The action callback comes from the protocol configured for mAction, so a missing
				// or unbuildable protocol ends in one of the caught exceptions below.
				new ProtocolAccessor(this.mAction, activity).getProtocolHandler().handle(
						activity,
						ProtocolsConfig
								.getInstance().getProtocol(mAction)
								.getActionCallback(activity, mAction),
						getAction(), getAditionalParameters(),
						ApplicationSession.getInstance()
								.getLoggedClientAccount());
			} catch (ProtocolExecutorConfigException e) {
				// Each of the four failures is logged under the PVEController tag and none is
				// rethrown, so execution continues to the superclass call.
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			} catch (InstantiationException e) {
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			} catch (IllegalAccessException e) {
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			} catch (ProtocolNotFoundException e) {
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			}
		}
		super.execute(activity, clientAccount);
	}

	public static final Parcelable.Creator<PVEPendingOperation> CREATOR = new Parcelable.Creator<PVEPendingOperation>() {
		// Instances rebuilt from a parcel are typed with Activity.
		public PVEPendingOperation<Activity> createFromParcel(Parcel in) {
			return new PVEPendingOperation<Activity>(in);
		}

		public PVEPendingOperation[] newArray(int size) {
			return new PVEPendingOperation[size];
		}
	};

}
