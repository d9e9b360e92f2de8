/*
 * Builds an Identificator by wiring its storage. A preferences key-value store and a file-backed
 * history store share one MidCryptImpl and one IdentifierLookupImpl, and both feed an
 * IdentifierStore. getHashedIdentificator builds a fresh Identificator on every call. It returns
 * the Base64 encoding of the SHA-256 digest of prefix plus identifier, so the same device values
 * always give the same 32-byte digest text.
 */
package br.com.calretec.identificator;

import android.content.Context;

import br.com.calretec.heartbeat.crypto.MidCryptImpl;
import br.com.calretec.heartbeat.wrapper.IdentificatorImpl;
import br.com.calretec.storage.FileStore;
import br.com.calretec.storage.HistoryStore;
import br.com.calretec.storage.IdentifierStore;
import br.com.calretec.storage.PrefsKeyValueStore;
import br.com.calretec.util.Base64Helper;
import br.com.calretec.util.DigestUtils;
import br.com.calretec.util.IdentifierLookupImpl;

public class IdentificatorFactory {

    public static Identificator createIdentificator(Context context) {
        IdentifierLookupImpl identifierLookup = new IdentifierLookupImpl();
        PrefsKeyValueStore keyValueStore = new PrefsKeyValueStore(context, identifierLookup);
        MidCryptImpl midCrypt = new MidCryptImpl();
        FileStore fileStore = new FileStore(context);
        HistoryStore historyStore = new HistoryStore(fileStore, midCrypt, identifierLookup);
        IdentifierStore store = new IdentifierStore(keyValueStore, midCrypt, identifierLookup, historyStore);
        return new IdentificatorImpl(context, store);
    }

    public static String getHashedIdentificator(Context context) {
        Identificator identificator = createIdentificator(context);
        String value = identificator.getPrefix() + identificator.getIdentifier();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] digest = new DigestUtils().sha256(value.getBytes());
        Base64Helper base64Helper = new Base64Helper();
        return base64Helper.encode(digest);
    }
}
