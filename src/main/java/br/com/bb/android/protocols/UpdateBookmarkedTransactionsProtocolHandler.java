/*
 * Refreshes bookmarked transactions after a protocol request. handle asks a subclass to redraw
 * through updateViewPager, then shows a long toast with either the success or the error string,
 * and finally dismisses any loading dialog. Each subclass decides what redrawing means, and the
 * factory picks the smartphone or the tablet subclass.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.Toast;

import br.com.bb.android.R;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.util.Map;

import session2.ProtocolRequest;

abstract public class UpdateBookmarkedTransactionsProtocolHandler<A extends Activity>
		implements
			RenderableProtocolHandler.PreRenderProtocolHandler<Void, BaseFragmentContainerActivity> {
	
	public static final String TAG = 
			UpdateBookmarkedTransactionsProtocolHandler.class.getSimpleName();

	@Override
	public void handle(Context context,
			ActionCallback<Void, BaseFragmentContainerActivity> currentAction,
			String url, Map<String, String> params, ProtocolRequest protocol) {
		
		String msgUpdateError = 
				context.getResources()
				.getString(R.string.app_dialog_favoritas_error);
		String msgUpdate = 
				context.getResources()
				.getString(R.string.app_dialog_favoritas);
		
		String update = msgUpdate;
		// The context must be a BaseFragmentContainerActivity, or the cast throws
		// ClassCastException before any toast is shown. A false result swaps in the error message.
		if (!updateViewPager((BaseFragmentContainerActivity) context)) {
			update = msgUpdateError;
		}// end

		Toast.makeText(context, update, Toast.LENGTH_LONG).show();

		Activity activity = (Activity) context;
		// The loading dialog is looked up by its tag in the framework fragment manager, not the
		// support one. When none is attached, the lookup gives null and nothing is dismissed.
		Fragment loadingDialogFragment =
				activity.getFragmentManager()
				.findFragmentByTag(LoadingDialogFragment.TAG);
		
		if (loadingDialogFragment != null) {
			((LoadingDialogFragment) loadingDialogFragment).dismiss();
		}// end if
	}
	
	/**
	 * Answers true unconditionally.
	 */
	@Override
	public boolean isToExecuteTheOriginalProtocolHandler() {
		return true;
	}
	
	/**
	 * @return {@code true} on success. Returns {@code false} if some failure 
	 * occurs.
	 */
	abstract public boolean updateViewPager (BaseFragmentContainerActivity activity);

}// end class
