package br.com.bb.android.appscontainer.tablet;

/**
 * Indica que uma conta foi adicionada e uma operação está pendente.
 * 
 *
 */
public interface NewAccountAddedInPendingOperationListener {

	/**
	 * Indica que uma nova conta foi adicionada e uma operação está pendente.
	 */
	void newAccountAdded();
}
