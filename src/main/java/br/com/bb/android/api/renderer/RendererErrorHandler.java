/*
 * Offers a static handles method that takes a renderer AsyncResult and an Android Context.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;

import br.com.bb.android.api.AsyncResult;

public class RendererErrorHandler {
	
	public static void handles(AsyncResult asyncResult, Context context){		
	}
}
