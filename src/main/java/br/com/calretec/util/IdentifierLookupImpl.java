/*
 * Implements IdentifierLookup by delegating straight to IdentificatorImpl.getNativeDigestById,
 * adding no caching or checks.
 */
package br.com.calretec.util;

import br.com.calretec.heartbeat.wrapper.IdentificatorImpl;

public class IdentifierLookupImpl implements IdentifierLookup {
    @Override
    public String lookup(int value) {
        return IdentificatorImpl.getNativeDigestById(value);
    }
}
