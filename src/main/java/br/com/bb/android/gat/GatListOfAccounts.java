package br.com.bb.android.gat;

import br.com.bb.android.accountmanager.ClientAccount;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class GatListOfAccounts {
    
    /**
     * Jackson maps the JSON key "listaContas" to this list.
     */
    @JsonProperty("listaContas")
    private List<GatAccount> listOfAccounts;
    
    /**
     * Construtor Padrão
     */
    public GatListOfAccounts() {
        listOfAccounts = new ArrayList<GatAccount>();
    }
    
    /**
     * Builds one GatAccount per ClientAccount in list order; a null list throws, an empty one
     * gives an empty list.
     */
    public GatListOfAccounts(List<ClientAccount> clientAccounts) {
    	listOfAccounts = new ArrayList<GatAccount>();
    	for(int x=0; x<clientAccounts.size(); x++) {
    		GatAccount tempAccount = new GatAccount(clientAccounts.get(x));
    		listOfAccounts.add(tempAccount);
    	}
    }
    
    /**
     * @return the listOfAccounts
     */
    public List<GatAccount> getListOfAccounts() {
        return listOfAccounts;
    }
    /**
     * @param listOfAccounts the listOfAccounts to set
     */
    public void setListOfAccounts(List<GatAccount> listOfAccounts) {
        this.listOfAccounts = listOfAccounts;
    }
    
}
