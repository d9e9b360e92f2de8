/*
 * Transactional callback for the common external container. A finished action's screen is wrapped
 * in a new TransactionalFragment and added to the container. An unauthorized remote error sends
 * the user to login, with the failed action queued to run again afterwards; other errors get no
 * handling here.
 */
package br.com.bb.android.actioncallback;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.protocols.results.RemoteProtocolAsyncResult;
import br.com.bb.android.reactnative.pendingoperations.RNPendingOperation;
import br.com.bb.android.telas.CommonExternalContainerFragmentActivity;

public class CommonExternalActionCallback extends TransactionalActionCallback<CommonExternalContainerFragmentActivity> {

	public static final String TAG = "CommonExternalActionCallback";

	/**
	 * inicializa uma CommonExternalContainerFragmentActivity para o callback.
	 *
	 * @param context
	 */
	public CommonExternalActionCallback(CommonExternalContainerFragmentActivity context) {
		super(context);
	}

	public CommonExternalActionCallback() {
	}

	@Override
	public void actionDidFinish(Screen screen) {
		TransactionalFragment fragmentToAttach = TransactionalFragment.newInstance(screen);
		mActivity.addAdditionalFragment(fragmentToAttach);
	}

	@Override
	protected void actionDidFinishWithError(AsyncResult<Screen> result) {
		if (result instanceof RemoteProtocolAsyncResult) {
			RemoteProtocolAsyncResult<Screen> res = (RemoteProtocolAsyncResult<Screen>) result;
			// Only the UNAUTHORIZED connector code is handled; non-remote results and other codes
			// fall through with no action.
			if (res.getConnectorErrorCode() == ResponseWithErrorException.ErrorCode.UNAUTHORIZED) {

				// Queues the same action with no parameters, so it runs again once login completes
				// and then moves on to home.
				RNPendingOperation pendingOperation = RNPendingOperation.builder()
						.withContext(mActivity)
						.withAction(res.getAction())
						.withParameters(null)
						.proceedToHomeAfterExecute(true)
						.build();
				mActivity.startLoginWithPendingOperation(pendingOperation);
			}
		}
	}

}
