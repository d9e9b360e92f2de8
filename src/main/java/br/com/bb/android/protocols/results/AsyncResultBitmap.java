/*
 * Holds a Bitmap result and an optional AsyncError from an asynchronous operation; containsError
 * reports whether an error was set.
 */
package br.com.bb.android.protocols.results;

import android.graphics.Bitmap;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

public class AsyncResultBitmap implements AsyncResult {
	
	private Bitmap result;
	
	private AsyncError error;
	
	
	
	/**
	 * Either argument may be null; a non-null error makes containsError true whatever the bitmap
	 * is.
	 */
	public AsyncResultBitmap(Bitmap result,
							 AsyncError error) {
		this.error = error;
		this.result = result;
	}

	@Override
	public boolean containsError() {
		return error != null;
	}

	@Override
	public AsyncError getError() {
		return error;
	}

	@Override
	public Object getResult() {
		return result;
	}

}
