/*
 * Holds one ticket's account, branch, branch prefix and subordinate branch, expected service hour,
 * protocol and code. TicketDao fills it with setters from a row and reads it through getters when
 * saving. PasswordListDto copies it, and Jackson writes it under the annotated names.
 */
package zalnefen;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TicketDto {

    @JsonProperty(value = "contaCorrente")
    private String account;

    @JsonProperty(value = "agencia")
    private String branch;

    @JsonProperty(value = "prefixoAgenciaSolicitacao")
    private String branchPrefix;

    @JsonProperty(value = "subordinadaAgenciaSolicitacao")
    private String branchUnderling;

    /**
     * Kept as text; nothing here parses it as a time.
     */
    @JsonProperty(value = "horarioPrevisaoAtendimento")
    private String ticketHour;

    @JsonProperty(value = "numeroProtocoloAtendimento")
    private String protocol;

    /**
     * Stored in the DAO's "ticket" column, not a column with this field's name.
     */
    @JsonProperty(value = "codigoSenha")
    private String passwordCode;


    /**
     * Copies all seven strings; because strings are immutable, the copy does not change when the
     * source's setters are called later. A null source throws.
     */
    public TicketDto(TicketDto value) {
        this.passwordCode = value.getPasswordCode();
        this.account = value.getAccount();
        this.branch = value.getBranch();
        this.ticketHour = value.getTicketHour();
        this.protocol = value.getProtocol();
        this.branchPrefix = value.getBranchPrefix();
        this.branchUnderling = value.getBranchUnderling();
    }

    /**
     * Leaves every field null; TicketDao.readTicket uses this and then fills the fields with
     * setters.
     */
    public TicketDto() {
    }

    public String getAccount() {
        return account;
    }

    public String getBranch() {
        return branch;
    }

    public String getBranchPrefix() {
        return branchPrefix;
    }

    public String getBranchUnderling() {
        return branchUnderling;
    }

    public String getTicketHour() {
        return ticketHour;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getPasswordCode() {
        return passwordCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setBranchPrefix(String branchPrefix) {
        this.branchPrefix = branchPrefix;
    }

    public void setBranchUnderling(String branchUnderling) {
        this.branchUnderling = branchUnderling;
    }

    public void setTicketHour(String ticketHour) {
        this.ticketHour = ticketHour;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setPasswordCode(String passwordCode) {
        this.passwordCode = passwordCode;
    }
}
