/*
 * Reports whether NFC is turned on: false when the device has no adapter, and null when the check
 * throws.
 */
package com.alvotia.core;

import android.content.Context;
import android.nfc.NfcAdapter;

public final class NfcStateChecker implements BooleanProvider
{
    public static final String TAG = Logger.tagFor(NfcStateChecker.class);

    public NfcStateChecker(Context context)
    {
        // check reads the context back from ContextHolder, so it is stored here.
        ContextHolder.setAppContext(context);
    }

    @Override
    public Boolean check()
    {
        try {
            NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(ContextHolder.getAppContext());
            return nfcAdapter != null && nfcAdapter.isEnabled();
        } catch (Throwable ex) {
            return null;
        }
    }
}
