/*
 * Callback with two completion methods: plain, or with an error message.
 */
package br.com.bb.android.protocols;

import android.content.Context;

public interface OnFinishRequestingSMS {
	
	abstract public void finish(Context context);
	
	abstract public void finishWithError(Context context, String errorMessage);

}
