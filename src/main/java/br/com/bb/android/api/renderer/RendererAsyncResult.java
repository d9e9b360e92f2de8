/*
 * Carries a renderer request's outcome as either a View or an AsyncError. Each constructor sets
 * just one of them, so containsError is true only for an instance built from a non-null error.
 */
package br.com.bb.android.api.renderer;

import android.view.View;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;

/**
 * Objto de retorno de requisições assíncronas tratadas pelo Renderer 
 */
public class RendererAsyncResult implements AsyncResult {

	private View mView;
	private AsyncError mAsyncError;
		
	public RendererAsyncResult(View view){
		mView = view;
	}
	
	public RendererAsyncResult(AsyncError asyncError){
		mAsyncError = asyncError;
	}
	
	public boolean containsError() {		
		return mAsyncError != null;
	}

	public AsyncError getError() {		
		return mAsyncError;
	}

	public Object getResult() {
		return mView;
	}

}
