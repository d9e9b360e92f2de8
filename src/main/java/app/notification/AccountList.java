/*
 * Builds the list of account entries sent under "contas" when notifications are synchronized, and
 * can remove a stored logon by notification id. Only getAccounts carries a JsonProperty, so
 * Jackson serializes the list and not the context.
 */
package app.notification;

import android.content.Context;

import br.com.bb.android.accountmanager.AccountStore;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;

import logging.Logger;
import session2.ApplicationSession;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
* Class for Account List information.
*/
@JsonIgnoreProperties(ignoreUnknown=true)
public class AccountList {

    private Context context;

    public AccountList(Context context) {
    	this.context = context;
    }

    /**
     * Any exception while loading the store or removing the logon is logged and not rethrown.
     */
    public void saveNotificationUpdate(String lastIdNotification) {
    	try {
    		AccountStore store = AccountStoreHolder.get(this.context);
    		store.removeLogonById(lastIdNotification);
    	} catch (Exception ex) {
    		Logger.error("AccountListToSincronizeNotification", "Problemas ao salvar a de atualiza\u00e7\u00e3o das notifica\u00e7\u00f5es");
    	}
	}

    @JsonProperty("contas")
	public List<AccountEntry> getAccounts() {
    	// Fetched outside the try, so a failure here propagates instead of turning into a null
    	// result.
    	AccountStore store = AccountStoreHolder.get(context);
    	try {
    		List<AccountEntry> accounts = new ArrayList<AccountEntry>();
    		// While logged in, the result is exactly one entry for the session account, preferring
    		// the stored copy when the store has a matching logon.
    		if(ApplicationSession.isLoggedIn()) {
    			 ClientAccount account = new ClientAccount(ApplicationSession.getInstance().getAccount());
    			 ClientAccount accountStored = store.findLogon(account);
    			 if(accountStored != null) {
    				 account = accountStored;
    			 }
    			 accounts.add(new AccountEntry(account, this.context));
    			 return accounts;
    		}
    		
	    	for (ClientAccount account : store.listAccounts()) {
				if(account.getClientPJMCI()==null) { //PF
					if(account.getmShowMessageStatus()) {
						accounts.add(new AccountEntry(account, this.context));
					}
					// A PF account is never checked for linked accounts; it is included only when
					// its message status flag is set.
					continue;
				}
				// A PJ account itself is never added; each of its linked PF accounts is, with no
				// message-status filter.
				if(account.getAccountsPFfromPJ() !=null ) {
					for (ClientAccount account2 : account.getAccountsPFfromPJ()) {
						accounts.add(new AccountEntry(account2, this.context));
					}
				} 
			}	
			return accounts;
    	} catch (Exception e) {
    		// Any exception returns null, not the partly filled list.
    		return null;
    	}
    }
}
