package br.com.bb.android.accountmanager.pj.persistence;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.accountmanager.pj.ClientAccountPJ;

import java.util.List;

/**
 * Interface for handling client accounts data.
 *
 */
public interface ClientAccountPJRepository {

    /**
     * Insert the PJ Account into the model
     * @param clientAccountPJ the PJ account to insert
     * @return the client account ID
     * @throws CouldNotInsertException
     */
    long insert(ClientAccountPJ clientAccountPJ) throws CouldNotInsertException;

    /**
     *
     * @return a {@link ClientAccountPJ} of the last used account for this profile
     * @throws CouldNotFindException when fails to find the last logged account
     */
    ClientAccountPJ getLastLogged()  throws CouldNotFindException;
    /**
     * Delete the PJ Account from the model
     * @param clientAccountPJ the PJ account to delete
     * @return int the lines deleted
     * @throws CouldNotDeleteException
     */
    int delete(ClientAccountPJ clientAccountPJ) throws CouldNotDeleteException;

    /**
     * Return all previously loged user client account in Agência Mobile
     *
     * @return a List<ClientAccountPJ>
     */
    public List<ClientAccountPJ> listAllLogonAccounts() throws CouldNotListAllException;

    /**
     * Update the clientAccountPJ
     * @param clientAccount the client account PJ to update
     * @return the update result
     *
     * @throws CouldNotUpdateException
     */
    public int updateClientAccount(ClientAccountPJ clientAccount) throws CouldNotUpdateException;

    /**
     * Return a ClientAccountPJ
     * @param account the pj account to search
     * @return ClientAccountPJ the matching account
     *
     * @throws CouldNotFindException
     */
	ClientAccountPJ search(ClientAccountPJ account) throws CouldNotFindException;

	
    /**
     * Return a ClientAccountPJ
     * @param identifier the pj account identifier to search
     * @return ClientAccountPJ the matching account
     *
     * @throws CouldNotFindException
     */
    ClientAccountPJ searchWithIdentifier(Long identifier) throws CouldNotFindException;

  
    /**
     * Return a ClientAccountPJ without considering the digit
     * @param account the pj account to search
     * @return ClientAccountPJ the matching account
     *
     * @throws CouldNotFindException
     */
    ClientAccountPJ searchWithNoDigit(ClientAccountPJ account) throws CouldNotFindException;

}
