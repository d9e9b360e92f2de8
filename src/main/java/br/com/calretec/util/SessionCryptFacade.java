/*
 * Adds session-keyed encryption to CryptFacade. The key name is the session's prefix followed by
 * its identifier, and the ciphertext comes back as Base64 text.
 */
package br.com.calretec.util;

import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.identificator.Identificator;

public class SessionCryptFacade extends CryptFacade {
    private Identificator session;

    public SessionCryptFacade(MidCrypt midCrypt, Base64Helper base64, Identificator session) {
        super(midCrypt, base64);
        this.session = session;
    }

    public String encryptWithSession(byte[] bytes) {
        return super.encryptToBase64(bytes, this.session.getPrefix() + this.session.getIdentifier());
    }
}
