/*
 * Abstract unit of work whose subclasses put their action in handle.
 */
package br.com.bb.android.api;

public abstract class BaseHandler {

	public abstract void handle();
	
}
