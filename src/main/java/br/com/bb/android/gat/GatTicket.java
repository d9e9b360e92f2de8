/*
 * Carries one ticket record as seven strings. Jackson maps each field from the Portuguese JSON key
 * in its annotation, and GatListOfTickets copies instances through the copy constructor.
 * GatTicketDAO writes each field to its own column and rebuilds tickets through the setters.
 */
package br.com.bb.android.gat;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GatTicket {
    
    /**
     * Jackson reads and writes the annotation value, not the field name, so renaming a field keeps
     * the JSON format unchanged.
     */
    @JsonProperty("codigoSenha")
    private String ticket;
    
    @JsonProperty("contaCorrente")
    private String account;
    
    @JsonProperty("agencia")
    private String branch;
    
    /**
     * Stored by GatTicketDAO in the ticket_hour column.
     */
    @JsonProperty("horarioPrevisaoAtendimento")
    private String horarioAtendimento;

    @JsonProperty("numeroProtocoloAtendimento")
    private String protocolNumber;

    @JsonProperty("prefixoAgenciaSolicitacao")
    private String branchPrefix;
    
    @JsonProperty("subordinadaAgenciaSolicitacao")
    private String branchUnderling;

    public String getBranchUnderling() {
		return branchUnderling;
	}
    
	public void setBranchUnderling(String branchUnderling) {
		this.branchUnderling = branchUnderling;
	}
    
    /**
     * Used by Jackson, which needs a no-argument constructor here since no creator is annotated,
     * and by GatTicketDAO before it calls the setters.
     */
    public GatTicket() {
    }
    
    /**
     * Copies all seven fields through the source's getters; the string references are shared, not
     * duplicated, and a null source throws.
     */
    public GatTicket(GatTicket ticketTemp) {
    	ticket = ticketTemp.getTicket();
    	account= ticketTemp.getAccount();
    	branch = ticketTemp.getBranch();
    	horarioAtendimento = ticketTemp.getHorarioAtendimento();
    	protocolNumber = ticketTemp.getProtocolNumber();
    	branchPrefix = ticketTemp.getBranchPrefix();
    	branchUnderling = ticketTemp.getBranchUnderling();
    }
    
    /**
     * @return the codigoSenha
     */
    public String getTicket() {
        return ticket;
    }

    /**
     * @param codigoSenha the codigoSenha to set
     */
    public void setTicket(String codigoSenha) {
        this.ticket = codigoSenha;
    }

    /**
     * @return the contaCorrente
     */
    public String getAccount() {
        return account;
    }

    /**
     * @param contaCorrente the contaCorrente to set
     */
    public void setAccount(String contaCorrente) {
        this.account = contaCorrente;
    }

    /**
     * @return the agencia
     */
    public String getBranch() {
        return branch;
    }

    /**
     * @param agencia the agencia to set
     */
    public void setBranch(String agencia) {
        this.branch = agencia;
    }

    /**
     * @return the horarioAtendimento
     */
    public String getHorarioAtendimento() {
        return horarioAtendimento;
    }

    /**
     * @param horarioAtendimento the horarioAtendimento to set
     */
    public void setHorarioAtendimento(String horarioAtendimento) {
        this.horarioAtendimento = horarioAtendimento;
    }

    /**
     * @return the protocolNumber
     */
    public String getProtocolNumber() {
        return protocolNumber;
    }

    /**
     * @param protocolNumber the protocolNumber to set
     */
    public void setProtocolNumber(String protocolNumber) {
        this.protocolNumber = protocolNumber;
    }

    /**
     * @return the branchPrefix
     */
    public String getBranchPrefix() {
        return branchPrefix;
    }

    /**
     * @param branchPrefix the branchPrefix to set
     */
    public void setBranchPrefix(String branchPrefix) {
        this.branchPrefix = branchPrefix;
    }
    
}
