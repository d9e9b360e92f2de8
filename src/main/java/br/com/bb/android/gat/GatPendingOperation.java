/*
 * A pending operation that, when executed with a valid application session, runs the action stored
 * in mAction through the protocol configuration, then always continues with the superclass's
 * execute. The action and account resource reach ExternalContainerPendingOperation through the
 * constructors, and the parcel creator rebuilds instances through the Parcel constructor.
 */
package br.com.bb.android.gat;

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

/**
 * Pending operation específica do GAT.
 */
public class GatPendingOperation<T extends Activity> extends ExternalContainerPendingOperation {
	private static final long serialVersionUID = 1L;
	public static final Parcelable.Creator<GatPendingOperation> CREATOR = new Parcelable.Creator<GatPendingOperation>() {
		@Override
		public GatPendingOperation createFromParcel(final Parcel in) {
			return new GatPendingOperation(in);
		}
		
		@Override
		public GatPendingOperation[] newArray(final int size) {
			return new GatPendingOperation[size];
		}
	};
	
	public GatPendingOperation(final Parcel in) {
		super(in);
	}
	
	public GatPendingOperation(final String action, final NewAccountAddedInPendingOperationListener acountResource) {
		super(action, acountResource);
	}
	
	
	
	@Override
	public void execute(final BaseActivity baseActivity, final SegmentedClientAccount loggedClientAccount) {
		// The handler receives this map empty; no parameters are added before the call.
		HashMap<String, String> mapParams = new HashMap<String, String>();
		 
		// Without a valid session the protocol step is skipped entirely and only the superclass
		// runs.
		if(ApplicationSession.isValid()){
			try {
				// The protocol handler and its action callback are both looked up by mAction,
				// while the account passed on is the session's logged account, not the
				// loggedClientAccount argument.
				new ProtocolAccessor(mAction, baseActivity)
		  					.getProtocolHandler()
		  					.handle(baseActivity, 
		  							ProtocolsConfig.getInstance().getProtocol(mAction).getActionCallback(baseActivity, mAction),
		  							this.getAction(), 
		  							mapParams, 
		  							ApplicationSession.getInstance().getLoggedClientAccount());
			} 
			catch (ProtocolExecutorConfigException e) {
				// Each of the four checked lookup and instantiation failures is only logged, so
				// execution falls through to the superclass call.
				BBLog.e(GatPendingOperation.class.getSimpleName(), " ", e);
			} catch (ProtocolNotFoundException e) {
				BBLog.e(GatPendingOperation.class.getSimpleName(), " ", e);
			} catch (InstantiationException e) {
				BBLog.e(GatPendingOperation.class.getSimpleName(), " ", e);
			} catch (IllegalAccessException e) {
				BBLog.e(GatPendingOperation.class.getSimpleName(), " ", e);
			}
		}
		super.execute(baseActivity, loggedClientAccount);
	}
}
