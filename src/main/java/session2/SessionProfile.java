package session2;

import java.io.Serializable;

public interface SessionProfile extends Serializable, ProtocolRequest {

    /**
     * Tempo de vida da sessão, em milisegundos
     */
    long getTimeout();

    /**
     * Tempo antes da expiração onde um warning deve ser acionado, em milisegundos
     */
    long getWarningTime();

    /**
     * Key exposed by the profile, the same name as on ClientAccount.
     */
    String getJKey();

}
