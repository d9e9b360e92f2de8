/*
 * Base for the DAOs: each instance keeps the Logger from Logger.getInstancia() for subclasses.
 */
package br.com.bb.android.dao;

import br.com.bb.android.utils.Logger;

public abstract class BaseDAO {
	
	private Logger logger;

	public BaseDAO() {
		this.logger = Logger.getInstancia();
	}

	protected Logger getLogger() {
		return logger;
	}
}
