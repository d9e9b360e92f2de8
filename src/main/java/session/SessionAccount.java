package session;

import session2.ProtocolRequest;

/**
 * A conta da sessão vista pelas telas que só precisam identificá-la: agência, conta,
 * titularidade e MCI. {@link session2.ClientAccount} é uma SessionAccount.
 */
public interface SessionAccount extends ProtocolRequest {

    String getClientBranch();

    String getAccountNumber();

    String getStringHolder();

    String getClientMCI();
}
