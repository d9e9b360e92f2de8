package br.com.bb.android.minhasfinancas.persistencia;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;

import java.util.List;

/**
 * Interface com assinaturas gerais para CRUD
 */
public interface DataRepositoryI<T> {

	/**
	 * Inclui uma nova entidade
	 */
	T insert(T entity) throws CouldNotInsertException;

	/**
	 * Insere vários itens
	 */
	void insert(List<T> list) throws CouldNotInsertException;

	/**
	 * Exclui uma entidade
	 */
	T delete(T entity) throws CouldNotDeleteException;

	/**
	 * Atualiza uma entidade
	 */
	T update(T entity) throws CouldNotUpdateException;

	/**
	 * Pega um registro por ID
	 */
	T getById(String id)  throws CouldNotFindException;

	/**
	 * Lista todas entradas
	 */
	List<T> list();
}
