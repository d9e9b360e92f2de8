/*
 * Base for pending operations that do not enter an application: isToEnterApplication is fixed to
 * false and describeContents to 0. Construction, parceling and execution are otherwise delegated
 * to PendingOperation.
 */
package br.com.bb.android.login;

import android.os.Parcel;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.appscontainer.tablet.NewAccountAddedInPendingOperationListener;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.Map;

public abstract class ExternalContainerPendingOperation extends PendingOperation {

	private static final long serialVersionUID = 6111439256088070794L;

	/**
	 * Rebuilds the operation from a Parcel; all field reading happens in PendingOperation's Parcel
	 * constructor.
	 */
	public ExternalContainerPendingOperation(Parcel in) {
		super(in);
	}

	public ExternalContainerPendingOperation(String url,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener) {
		super(url, newAccountAddedInPendingOperationListener);
	}

	public ExternalContainerPendingOperation(String url,
			NewAccountAddedInPendingOperationListener newAccountAddedInPendingOperationListener,
			Map<String, String> aditionalParameters) {
		super(url, newAccountAddedInPendingOperationListener, aditionalParameters);
	}

	/**
	 * Zero declares that the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() { return 0; }

	@Override
	public boolean isToEnterApplication() { return false; }

	@Override
	public void execute(BaseActivity acitivity, SegmentedClientAccount client){

		super.execute(acitivity, client);
	}
}
