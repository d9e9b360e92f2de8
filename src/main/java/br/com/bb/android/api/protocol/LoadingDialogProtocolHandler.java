/*
 * Protocol handler told whether to dismiss its loading dialog on finish.
 */
package br.com.bb.android.api.protocol;

import android.app.Activity;

public interface LoadingDialogProtocolHandler<T, A extends Activity> extends ProtocolHandler<T, A> {
	void setDismissLoadingDialogOnFinish(boolean dimissDialog);
}
