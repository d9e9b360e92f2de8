package br.com.bb.android.accountmanager;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;

import java.util.List;

/**
 * Interface para interação com o repositório de contas do usuário.
 *
 */
public interface ClientAccountRepository {

    /**
     * Lista todos as contas do repositório.
     *
     * @return Lista de contas.
     * @throws CouldNotListAllException Falha ao listar todas as contas do repositório.
     */
    public List<ClientAccount> listAllLogonAccounts() throws CouldNotListAllException;

    /**
     * Pesquisa uma conta pelos identificadores da conta.
     *
     * @param account Parâmetros da conta.
     * @return Conta que bate com os parâmetros.
     * @throws CouldNotFindException Falha em obter informações no repositório.
     */
    public ClientAccount search(ClientAccount account)
            throws CouldNotFindException;

    /**
     * Pesquisa uma conta pelo identificador.
     *
     * @param identifier Identificador da conta.
     * @return Conta em que o identificador bate com o pesquisado.
     * @throws CouldNotFindException Falha em obter informações no repositório.
     */
    public ClientAccount searchWithIdentifier(Long identifier)
            throws CouldNotFindException;

    /**
     * Pesquisa uma conta desconsiderando o dígito da conta.
     *
     * @param account Parâmetros de conta para a pesquisa.
     * @return Conta encontrada.
     * @throws CouldNotFindException Falha em obter informações no repositório.
     */
    public ClientAccount searchWithNoDigit(ClientAccount account)
            throws CouldNotFindException;

    /**
     * Insere uma nova conta no repositório.
     *
     * @param account Conta para inserção.
     * @return Identificador interno da nova conta no repositório.
     * @throws CouldNotInsertException Falha em inserir a conta no repositório.
     */
    public long insert(ClientAccount account) throws CouldNotInsertException;

    /**
     * Atualiza uma conta no repositório.
     *
     * @param clientAccount Conta que será atualizada.
     * @return Return number of updated accounts.
     * @throws CouldNotUpdateException Falha em atualizar a conta no repositório.
     */
    public int updateClientAccount(ClientAccount clientAccount) throws CouldNotUpdateException;

    /**
     * Update client account image.
     *
     * @param identifier     Client key.
     * @param clientImageUrl New client image.
     * @return Return number of updated accounts.
     * @throws CouldNotUpdateException Falha em atualizar a conta no repositório.
     */
    public int updateClientImage(Long identifier, String clientImageUrl)
            throws CouldNotUpdateException;

    /**
     * Deletar uma conta do repositório.
     *
     * @param account Conta que será deletada.
     * @return Return number deleted accounts.
     * @throws CouldNotDeleteException Falha em deletar a conta do repositório.
     */
    public int delete(ClientAccount account) throws CouldNotDeleteException;

    /**
     * Returns the account that logged in last.
     */
    public ClientAccount getLastLogged() throws CouldNotFindException;

}
