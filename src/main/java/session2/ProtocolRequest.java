package session2;

/**
 * Dados de quem originou uma requisição de protocolo (a conta do cliente ou o perfil da sessão),
 * repassados a {@code ProtocolHandler.handle}.
 */
public interface ProtocolRequest extends session.Account {
}
