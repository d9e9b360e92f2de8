package br.com.bb.android.api.imageversionmanager;

import android.content.Context;

import br.com.bb.android.api.persistence.BaseDAO;

/**
 * Interface para serviço de versionamento de imagens, que encapsula uma camada de persistência.
 *
 */
public interface ImageVersionManager {

	/**
	 * Define as operações sobre o banco de dados que compõem uma transação.
	 * As classes que implementam o método startTransaction devem definir suas operações sobre o banco
	 * sem se preocupar em iniciar ou finalizar a transação.
	 *
	 */
	public interface Transaction<T> {
		/**
		 * Null until startTransaction has run; read it only after doTransaction returns.
		 */
		T getResult();
		/**
		 * Runs inside an already open database transaction; implementations must not begin or end
		 * it.
		 */
		void startTransaction(BaseDAO db, Context context);
	}

	/**
	 * Executa a transação informada sobre a camada de persistência.
	 * 
	 * @param transaction
	 * @param context
	 * @throws InterruptedException
	 */
	void doTransaction(Transaction<?> transaction, Context context) throws InterruptedException;
	
}
