package session;

/**
 * Qualquer conta ou perfil que possa originar uma requisição de protocolo; toda
 * {@link session2.ProtocolRequest} é uma Account.
 */
public interface Account {
}
