/*
 * Assembles a MidCryptValueEncrypter from a new MidCryptImpl, an Identificator from
 * IdentificatorFactory, and one HeartbeatStore. That store serves both as the config provider and
 * as the store OFDException reports through.
 */
package br.com.calretec.identificator;

import android.content.Context;

import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.HeartbeatStore;
import br.com.calretec.storage.HeartbeatStoreFactory;
import br.com.calretec.util.IdentifierLookup;

public class MidCryptValueEncrypterFactory {

    public static MidCryptValueEncrypter create(Context context, IdentifierLookup identifierLookup) {
        MidCryptImpl midCrypt = new MidCryptImpl();
        Identificator identificator = IdentificatorFactory.createIdentificator(context);

        HeartbeatStore configProvider = HeartbeatStoreFactory.create(context);

        OFDException ofdException = new OFDException(configProvider);

        return new MidCryptValueEncrypter(configProvider, identificator, midCrypt, ofdException);
    }
}
