/*
 * Wires a HeartbeatStore to its default collaborators for the given context.
 */
package br.com.calretec.storage;

import android.content.Context;

import br.com.calretec.heartbeat.crypto.FileDecryption;
import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.identificator.Identificator;
import br.com.calretec.identificator.IdentificatorFactory;
import br.com.calretec.util.Base64Helper;
import br.com.calretec.util.IdentifierLookupImpl;
import br.com.calretec.util.SessionCryptFacade;

public class HeartbeatStoreFactory {
    public static HeartbeatStore create(Context context) {
        MidCryptImpl midCrypt = new MidCryptImpl();
        IdentifierLookupImpl settings = new IdentifierLookupImpl();
        // This one Identificator goes both to the session cipher that maps file names and to the
        // store's error-cache key. The same MidCryptImpl serves both uses, so both derive from one
        // identity.
        Identificator id = IdentificatorFactory.createIdentificator(context);
        Base64Helper b64Helper = new Base64Helper();

        SessionCryptFacade cryptoHelper = new SessionCryptFacade(midCrypt, b64Helper, id);
        FileStore fileStore = new FileStore(context);
        FileDecryption decryptor = new FileDecryption();
        return new HeartbeatStore(context, decryptor, cryptoHelper, settings, midCrypt, id, fileStore);
    }
}
