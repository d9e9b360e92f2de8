package accountlist;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import br.com.bb.segmentation.client.SegmentedClientAccount;
import session2.SessionProfile;

/**
 * Cliente pessoa jurídica devolvido pelo primeiro passo do login PJ: o usuário, os MCIs da pessoa
 * física e da jurídica e a lista de contas vinculadas.
 */
@JsonRootName("login")
public class AccountListHolder implements Serializable, SessionProfile {

    private static final long serialVersionUID = 1L;

    @JsonProperty("mciPf")
    private long mci;

    @JsonProperty("mciPj")
    private long pjMci;

    @JsonProperty("contas")
    private List<SegmentedClientAccount> accounts;

    @JsonProperty("nomeUsuario")
    private String clientName;

    /**
     * Filled locally, not by the server answer.
     */
    @JsonIgnore
    private String jKey;

    @JsonIgnore
    private long accountId;

    @JsonIgnore
    private long accountNumber;

    @JsonIgnore
    private String clientImage;

    @JsonIgnore
    private Boolean idSalvo = false;

    /**
     * The session's profile times (see {@link SessionProfile}), filled locally like the fields
     * above; 0 while unset.
     */
    @JsonIgnore
    private long timeout;

    @JsonIgnore
    private long warningTime;

    public AccountListHolder() {
    }

    public long getMci() {
        return mci;
    }

    public void setMci(long mci) {
        this.mci = mci;
    }

    /** Same value as {@link #getMci()}. */
    public long getMciNumber() {
        return mci;
    }

    public long getPjMci() {
        return pjMci;
    }

    public void setPjMci(long pjMci) {
        this.pjMci = pjMci;
    }

    /** Same value as {@link #getPjMci()}. */
    public long getPjMciNumber() {
        return pjMci;
    }

    /** The linked accounts; an empty list when the answer had none. */
    public List<SegmentedClientAccount> getAccounts() {
        if (accounts == null) {
            accounts = new ArrayList<>();
        }
        return accounts;
    }

    public void setAccounts(List<SegmentedClientAccount> accounts) {
        this.accounts = accounts;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    @JsonIgnore
    public String getJKey() {
        return jKey;
    }

    @JsonIgnore
    public void setJKey(String jKey) {
        this.jKey = jKey;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    /** The account id as text. */
    @JsonIgnore
    public String getStringId() {
        return String.valueOf(accountId);
    }

    public long getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(long accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getClientImage() {
        return clientImage;
    }

    public void setClientImage(String clientImage) {
        this.clientImage = clientImage;
    }

    public Boolean getIdSalvo() {
        return idSalvo;
    }

    public void setIdSalvo(Boolean idSalvo) {
        this.idSalvo = idSalvo;
    }

    @JsonIgnore
    public long getTimeout() {
        return timeout;
    }

    @JsonIgnore
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @JsonIgnore
    public long getWarningTime() {
        return warningTime;
    }

    @JsonIgnore
    public void setWarningTime(long warningTime) {
        this.warningTime = warningTime;
    }
}
