/*
 * Declares the persistence contract for client account logons: listing, finding, inserting,
 * updating and removing them, storing images, tracking which accounts are updated, and resetting.
 * Failures surface as the checked exceptions named on each method.
 */
package br.com.bb.android.accountmanager;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;

import java.util.List;

public interface AccountStore {

    /**
     * ClientAccount.loadLastLogged accepts a null result here and treats it as an account without
     * a saved id.
     */
    public ClientAccount getLastLogged() throws CouldNotFindException;

    public boolean isUpdated(ClientAccount account);

    public int updateNewId(ClientAccount account);

    public Integer countUpdatedAccounts();

    public List<ClientAccount> listAccounts() throws CouldNotListAllException;

    public List<ClientAccount> listUpdatedAccounts();

    /**
     * ClientAccount.saveLogon keeps the returned string as the account's new identifier.
     */
    public String insertLogon(ClientAccount clientMetadata) throws CouldNotInsertException;

    public int removeLogon(ClientAccount clientMetadata) throws CouldNotDeleteException;

    public int removeLogonById(String identifier) throws CouldNotUpdateException;

    public int updateLogon(ClientAccount clientMetadata) throws CouldNotUpdateException;

    public List<ClientAccount> listLogons() throws CouldNotListAllException;

    public void reset();

    /**
     * updateClientImage passes the account's identifier as held, even when it is null.
     */
    public int updateImage(String identifier, String encodedImage) throws CouldNotUpdateException;

    public ClientAccount findLogon(ClientAccount account) throws CouldNotFindException;
}
