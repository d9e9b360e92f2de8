/*
 * Refreshes custom transactions after a protocol request. handle asks a subclass to redraw through
 * updateViewPager and, on success, clears the shared transaction cache entry. It then shows a long
 * toast with the updated or error string and dismisses any loading dialog. The factory chooses the
 * smartphone or the tablet subclass.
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
import cache.TransactionCache;

abstract public class UpdateCustomTransactionsProtocolHandler<A extends Activity>
		implements
			RenderableProtocolHandler.PreRenderProtocolHandler<Void, BaseFragmentContainerActivity> {
	
	public static final String TAG = 
			UpdateCustomTransactionsProtocolHandler.class.getSimpleName();

	@Override
	public void handle(Context context,
			ActionCallback<Void, BaseFragmentContainerActivity> currentAction,
			String url, Map<String, String> params, ProtocolRequest protocol) {

		String msgUpdateError = 
				context.getResources().getString(R.string.app_dialog_menu_erro);
		String msgUpdate = context.getResources().getString(R.string.app_dialog_menu_atualizado);
		
		String update = msgUpdate;
		// The context must be a BaseFragmentContainerActivity, or the cast throws. Only a
		// successful redraw nulls the static TransactionCache.entry; on failure the entry is kept
		// and the error string is used instead.
		if (updateViewPager((BaseFragmentContainerActivity)context)) {
			
			// Clearing the entry of the local cache
			TransactionCache.entry = null;
		} else {

			update = msgUpdateError;
		}// end if

		// Showing the Toast message
		Toast.makeText(context, update, Toast.LENGTH_LONG).show();
		
		Activity activity = (Activity) context;
		// The dialog is searched by tag in the framework fragment manager; a null result means no
		// dialog is showing, and nothing is dismissed.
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
