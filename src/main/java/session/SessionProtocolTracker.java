package session;

import android.content.Context;

import br.com.bb.android.api.protocol.ProtocolTracker;

/**
 * Conta cada protocolo acionado como atividade do usuário: com a sessão ativa, o tempo da
 * sessão recomeça.
 */
public class SessionProtocolTracker implements ProtocolTracker {

    @Override
    public void track(String protocolPattern, Context context) {
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager != null && Boolean.TRUE.equals(sessionManager.isSessionActive())) {
            sessionManager.restartTimer();
        }
    }
}
