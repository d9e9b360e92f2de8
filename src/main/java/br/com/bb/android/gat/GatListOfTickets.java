/*
 * Holds the ticket list that Jackson binds to the JSON key "listaSenhas", starting as an empty
 * list.
 */
package br.com.bb.android.gat;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName(value="")
public class GatListOfTickets {
    
    @JsonProperty("listaSenhas")
    private List<GatTicket> listOfTickets;
    
    /**
     * Construtor Padrão
     */
    public GatListOfTickets() {
        listOfTickets = new ArrayList<GatTicket>();
    }
    
    /**
     * Fills a new list with a GatTicket copy of each element, in order; a null argument throws and
     * an empty one gives an empty list.
     */
    public GatListOfTickets(List<GatTicket> gatListOfTickets) {
    	listOfTickets = new ArrayList<GatTicket>();
    	for(int x=0; x<gatListOfTickets.size(); x++) {
    		GatTicket tempTicket = new GatTicket(gatListOfTickets.get(x));
    		listOfTickets.add(tempTicket);
    	}
    }
    
    /**
     * @return the listOfTickets
     */
    public List<GatTicket> geGatListOfTickets() {
        // Returns the internal list itself, so changes the caller makes are seen here.
        return listOfTickets;
    }
    /**
     * @param listOfTickets the listOfTickets to set
     */
    public void setListOfAccounts(List<GatTicket> listOfTickets) {
        this.listOfTickets = listOfTickets;
    }
    
}
