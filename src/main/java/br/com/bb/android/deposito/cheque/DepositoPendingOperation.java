/*
 * Dispatches the stored action when a session is valid. It resolves the action's callback through
 * ProtocolsConfig, hands the action to the matching protocol handler with the logged-in client
 * account and an empty parameter map, and then defers to
 * ExternalContainerPendingOperation.execute. The CREATOR rebuilds instances from a Parcel, and the
 * type parameter T is used by no member here.
 */
package br.com.bb.android.deposito.cheque;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.android.login.ExternalContainerPendingOperation;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;

	/**
 * Depósito pending operation.
 * 
 * @see br.com.bb.android.login.PendingOperation PendingOperation main class for more details.
 *
 */
public class DepositoPendingOperation<T extends Activity> extends ExternalContainerPendingOperation{	
	
	private static final long serialVersionUID = 6111439256088070795L;
	private static final String TAG = DepositoPendingOperation.class.getSimpleName();	

	/**
	 * Parcelable creator. Implementation of CREATOR. Usually a call to the 
	 * Parcelable Constructor.
	 */
	public static final Parcelable.Creator<DepositoPendingOperation> CREATOR = new Parcelable.Creator<DepositoPendingOperation>() {
		@Override
		public DepositoPendingOperation createFromParcel(Parcel in) {
			return new DepositoPendingOperation(in); 
		}

		@Override
		public DepositoPendingOperation[] newArray(int size) {
			return new DepositoPendingOperation[size];
		}
	};		
	
	/**
	 * Constructor
	 */
	public DepositoPendingOperation(Parcel in) {
		super(in);
	}
	
	/**
	 * Constructor
	 * @param action - Action to be executed
	 */
	public DepositoPendingOperation(String action, NewAccountAddedInPendingOperationListener listener){
		super(action, listener);
	}
	
	@Override
	public void execute(BaseActivity baseActivity, SegmentedClientAccount currentAccount)
	{
		// Without a valid session the dispatch is skipped, but super.execute below still runs.
		if(ApplicationSession.isValid()){
			// Empty parameter map: the handler receives no extra parameters from this operation.
			HashMap<String, String> map = new HashMap<String, String>();
			try {
			    // The same mAction selects both the handler and the callback from ProtocolsConfig,
			    // so both must be configured for it; the account passed is the session's logged
			    // account, not the currentAccount argument.
			    new ProtocolAccessor(this.mAction, baseActivity).getProtocolHandler().handle(
                        baseActivity,
                        ProtocolsConfig.getInstance().getProtocol(this.mAction).getActionCallback(baseActivity, this.mAction),
                        this.getAction(),
                        map,
                        ApplicationSession.getInstance().getLoggedClientAccount());
			} catch (Exception p) {
				// Any exception from the lookup or the handler is logged without its cause and
				// swallowed, so super.execute is still reached.
				BBLog.e(TAG, "Error ");
			}
		}
		super.execute(baseActivity, currentAccount);
	}
	
	
}
