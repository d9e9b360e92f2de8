package br.com.bb.android.api.versionmanager;

import android.content.Context;

import br.com.bb.android.api.persistence.BaseDAO;

/**
 * Esta classe é uma interface genérica que possibilita realizar query ou insert
 * no banco de dados.
 */
public interface JsonVersionManager {
	/**
	 * A unit of database work; getResult is only meaningful after startTransaction has run.
	 */
	interface Transaction<T> {
		void startTransaction(BaseDAO dao, Context context);

		T getResult();
	}

	/**
	 * Runs the transaction through a synchronized queue.
	 * @param jsonVersiomTransaction
	 * @param context
	 * @throws InterruptedException
	 */
	void doTransaction(Transaction<?> jsonVersiomTransaction, Context context)
			throws InterruptedException;
}
