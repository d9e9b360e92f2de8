/*
 * A pending operation for the logged-in area that hands its stored action to the protocol handler
 * registered for that action. executePendingOperationInLoggedArea does nothing unless the
 * application session is valid; it then makes sure the additional parameters map exists and passes
 * the action callback, action, parameters and logged client account to the handler. It is
 * parcelable through CREATOR and the Parcel constructor and keeps no state of its own beyond the
 * parent's.
 */
package br.com.bb.android.pagamentoourecebimento;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.bb.android.api.BaseHandler;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.login.PendingOperationInLoggedArea;
import br.com.bb.android.pve.PVEController;

import java.util.HashMap;
import java.util.Map;

public class PagamentoRecebimentoPendingOperation<T extends Activity> extends PendingOperationInLoggedArea {

		private static final long serialVersionUID = 1L;


	/**
	 * Inicialize the object with the action
	 * 
	 * @param action
	 */
	public PagamentoRecebimentoPendingOperation(final String action) {

		super(action);

	}



	public static final Parcelable.Creator<PagamentoRecebimentoPendingOperation> CREATOR = new Parcelable.Creator<PagamentoRecebimentoPendingOperation>() {

		

		public PagamentoRecebimentoPendingOperation createFromParcel(final Parcel source) {

			return new PagamentoRecebimentoPendingOperation(source);

		}



		

		public PagamentoRecebimentoPendingOperation[] newArray(final int size) {

			return new PagamentoRecebimentoPendingOperation[size];

		}

	};



	public PagamentoRecebimentoPendingOperation(final Parcel in) {

		super(in);

	}

	@Override
	public void executePendingOperationInLoggedArea(Context context, BaseHandler handler) {

		if (ApplicationSession.isValid()) {
			try {
				// A null parameter map is replaced by an empty one so the handler receives a map
				// instead of null.
				if (getAditionalParameters() == null) {
					this.setAditionalParameters((Map) new HashMap());
				}

				// Both the accessor and the protocol lookup are keyed by mAction, so an action
				// with no registered protocol ends in ProtocolNotFoundException.
				new ProtocolAccessor(mAction, context).getProtocolHandler().handle(
						context,
						ProtocolsConfig.getInstance().getProtocol(mAction).getActionCallback(context, mAction),
						getAction(),
						getAditionalParameters(),
						ApplicationSession.getInstance().getLoggedClientAccount());

			} catch (ProtocolExecutorConfigException e) {
				// Each failure is logged under the PVEController tag and then swallowed; the
				// caller gets no signal that the operation did not run.
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			} catch (InstantiationException e) {
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			} catch (IllegalAccessException e) {
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			} catch (ProtocolNotFoundException e) {
				BBLog.e(PVEController.class.getSimpleName(), " ", e);
			}
		}

	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		super.writeToParcel(dest, flags);
	}
	
}
