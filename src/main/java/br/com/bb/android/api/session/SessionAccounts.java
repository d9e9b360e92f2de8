package br.com.bb.android.api.session;

/**
 * Classe marcadora que especifica que a conta do cliente na sessão é válida.
 */
public interface SessionAccounts extends session2.ProtocolRequest {

}
