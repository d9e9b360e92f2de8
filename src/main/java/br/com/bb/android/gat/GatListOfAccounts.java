package br.com.bb.android.gat;

import br.com.bb.android.accountmanager.ClientAccount;

import com.fasterxml.jackson.annotation.JsonProperty;

import zalnefen.AccountDto;

import java.util.ArrayList;
import java.util.List;

public class GatListOfAccounts {
    
    /**
     * Jackson maps the JSON key "listaContas" to this list.
     */
    @JsonProperty("listaContas")
    private List<AccountDto> listOfAccounts;
    
    /**
     * Construtor Padrão
     */
    public GatListOfAccounts() {
        listOfAccounts = new ArrayList<AccountDto>();
    }
    
    /**
     * Builds one AccountDto per ClientAccount in list order; a null list throws, an empty one
     * gives an empty list.
     */
    public GatListOfAccounts(List<ClientAccount> clientAccounts) {
    	listOfAccounts = new ArrayList<AccountDto>();
    	for(int x=0; x<clientAccounts.size(); x++) {
    		AccountDto tempAccount = new AccountDto(clientAccounts.get(x));
    		listOfAccounts.add(tempAccount);
    	}
    }
    
    /**
     * @return the listOfAccounts
     */
    public List<AccountDto> getListOfAccounts() {
        return listOfAccounts;
    }
    /**
     * @param listOfAccounts the listOfAccounts to set
     */
    public void setListOfAccounts(List<AccountDto> listOfAccounts) {
        this.listOfAccounts = listOfAccounts;
    }
    
}
