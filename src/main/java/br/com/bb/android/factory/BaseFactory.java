/*
 * Common base giving each factory the shared Logger obtained at construction.
 */
package br.com.bb.android.factory;

import br.com.bb.android.utils.Logger;

public abstract class BaseFactory {

	private Logger logger;

	protected Logger getLogger() {
		return this.logger;
	}

	public BaseFactory() {
		this.logger = Logger.getInstancia();
	}
	
}
