package br.com.bb.android.accountmanager.pj;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;

import java.util.List;

/**
 * Classe responsável por fornecer possibilidades de exclusão, inserção, atualização, leitura de contas PJ.
 */
public interface ClientAccountPJRepository {

    /**
     * Insere uma conta PJ na lista de contas.
     *
     * @param account Conta PJ a ser inserida.
     * @return long Retorna o ID que a conta PJ foi inserida.
     * @throws CouldNotInsertException Retornará uma exception caso ocorra algum problema durante a inserção.
     */
    long insert(ClientAccountPJ account) throws CouldNotInsertException;

    /**
     * Deleta uma conta PJ.
     *
     * @param account Conta PJ a ser deletada.
     * @return A quantidade de entradas que foram afetadas após a deleção.
     * @throws CouldNotDeleteException Retorna uma exception caso ocorra
     * algum problema durante a deleção.
     */
    int delete(ClientAccountPJ account) throws CouldNotDeleteException;

    /**
     * Lista todas as contas de acesso disponíveis no repositório.
     * @return Lista de contas de acesso.
     * @throws CouldNotListAllException Exception retornada ao ocorrer alguma
     * falha na operação.
     *
     */
    List<ClientAccountPJ> listAllLogonAccounts() throws CouldNotListAllException;

    /**
     * Pesquisa uma conta PJ no agregador de contas.
     *
     * @param accountPJ Conta PJ a ser pesquisada.
     * @return Retorna a Conta PJ encontrada após a pequisa, null se não for encontrada.
     * @throws CouldNotFindException Retornará uma exception caso ocorra algum problema durante a pesquisa.
     */
    ClientAccountPJ search(ClientAccountPJ accountPJ) throws CouldNotFindException;

    /**
     * Pesquisa uma conta PJ por identificador.
     *
     * @param id Identificador da conta PJ.
     * @return Retorna a Conta PJ encontrada após a pequisa, null se não for encontrada.
     * @throws CouldNotFindException Retornará uma exception caso ocorra algum problema durante a pesquisa.
     */
    ClientAccountPJ searchWithIdentifier(Long id) throws CouldNotFindException;

    /**
     * Atualiza uma conta PJ no agregador de contas.
     *
     * @param accountPJ Conta PJ a ser atualizada.
     * @return Quantidade de linhas atualizadas, pode ser usado como flag,
     * quando seu valor é 0 significa que não houve alteração.
     * @throws CouldNotUpdateException Retornará uma exception caso ocorra algum problema durante a atualização.
     */
    int updateClientAccountPJ(ClientAccountPJ accountPJ) throws CouldNotUpdateException;

}
