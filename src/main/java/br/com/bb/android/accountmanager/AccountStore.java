package br.com.bb.android.accountmanager;

import exceptions.AccountDeleteException;
import exceptions.AccountInsertException;
import exceptions.AccountLookupException;
import exceptions.AccountQueryException;
import exceptions.AccountWriteException;

import java.util.List;

/**
 * Persistence contract for stored logons; AccountStoreHolder picks the implementation.
 */
public interface AccountStore {

    public ClientAccount getLastLogged() throws AccountLookupException;

    public boolean isUpdated(ClientAccount account);

    public int updateNewId(session2.ProtocolRequest account);

    public Integer countUpdatedAccounts();

    public List<ClientAccount> listAccounts();

    public List<ClientAccount> listUpdatedAccounts();

    /**
     * Returns the identifier the store assigned to the new logon, which saveLogon keeps as the
     * account's identifier.
     */
    public String insertLogon(ClientAccount clientMetadata) throws AccountInsertException;

    public int removeLogon(ClientAccount clientMetadata) throws AccountDeleteException;

    public int removeLogonById(String identifier) throws AccountWriteException;

    public int updateLogon(ClientAccount clientMetadata) throws AccountWriteException;

    public List<ClientAccount> listLogons() throws AccountQueryException;

    public void reset();

    public int updateImage(String identifier, String encodedImage) throws AccountWriteException;

    public ClientAccount findLogon(ClientAccount account) throws AccountLookupException;
}
