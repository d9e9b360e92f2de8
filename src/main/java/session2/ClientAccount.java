package session2;

import pilot.PilotConfig;

import java.io.Serializable;

/** Classe que representa uma conta de cliente
 */
public interface ClientAccount extends Serializable, ProtocolRequest, session.SessionAccount {

    /**
     * Identificador da conta
     */
    String getStringId();

    /**
     * Holder as text, a companion to getStringId.
     */
    String getStringHolder();

    /**
     * Dependência a que a conta que corresponde
     *
     * @return Código da agência
     */
    String getClientBranch();

    /**
     * Número da conta
     *
     * @return Código da conta
     */
    String getAccountNumber();

    public PilotConfig getPilot();

    /**
     * Código de identificação do cliente
     */
    String getClientMCI();

    /**
     * Customer code of the legal-entity client, alongside getClientMCI.
     */
    String getClientPJMCI();

    String getJKey();

    Integer getClientSegmentTypeCode();

    String getClientName();

    /**
     * Mutable, unlike the rest of the account data, so the name can be filled from outside data.
     */
    void setClientName(String clientName);

    String getClientImage();

    void setClientImage(String clientImage);

}
