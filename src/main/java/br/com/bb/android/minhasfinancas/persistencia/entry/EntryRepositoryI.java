package br.com.bb.android.minhasfinancas.persistencia.entry;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.persistencia.DataRepositoryI;

import java.util.Date;
import java.util.List;

/**
 * Extends the generic repository with date-range and "last N" queries specific to entries.
 */
public interface EntryRepositoryI extends DataRepositoryI<EntryItem> {
		
	/**
	 * Metódo para delete por data de inicio e fim.
	 * @param dataInicio
	 * @param dataFim
	 * @throws CouldNotDeleteException
	 */
	void delete(Date dataInicio, Date dataFim) throws CouldNotDeleteException;
	
	/**
	 * Metódo de delete de todos os itens.
	 * @throws CouldNotDeleteException
	 */
	void deleteAll() throws CouldNotDeleteException;
	
	/**
	 * retorna a lista dos últimos X lançamentos futuros
	 * @param quantity
	 * @return List<EntryItem>
	 */
	List<EntryItem> getLastFuture(int quantity);
	
	/**
	 * retorna a lista dos últimos X lançamentos não futuros
	 * @param quantity
	 * @return List<EntryItem>
	 */
	public List<EntryItem> getLastNonFuture(int quantity);
	
	/**
	* Procurar pelo lançamento. e retornar o número de transação referente ao lançamento.
	* @param dataFim
	* @return list de lançamentos encontrados.
	*/
	List<EntryItem> listarMovimentacaoFinanceira(Date dataInicio, Date dataFim) throws CouldNotFindException ;
	
	/**
	 * Rotina que consulta os lançamentos existentes no servidor, no período solicitado.
	 * @param dataInicio
	 * @param dataFim
	 * @throws CouldNotFindException 
	 */
	public List<EntryItem> listarPerfilConsumo(Date dataInicio, Date dataFim, Integer Code, FilterItem perfil) throws CouldNotFindException ;
	
	/**
	 * Procurar todos os lançamentos em um período. e retornar o número de transação referente ao lançamento.
	 * @param dataInicio
	 * @param dataFim
	 */
	List<EntryItem> list(Date dataInicio, Date dataFim) ;

	
}
