/*
 * Base for Android Beam push callbacks: subclasses supply createNdefMessage and can call
 * newNdefMessage to wrap a string payload in an NDEF message with one record. newNdefMessage
 * rejects empty inputs first, then createMime normalizes and checks the MIME type before building
 * a TNF_MIME_MEDIA record.
 */
package br.com.bb.android.api.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import br.com.bb.android.api.utils.StringUtil;

import java.nio.charset.Charset;
import java.util.Locale;

public abstract class BaseCreateNdefMessageCallback implements NfcAdapter.CreateNdefMessageCallback {
    /**
     * Charset for the record's type field; the payload is encoded separately in newNdefMessage.
     */
    public static final Charset US_ASCII = Charset.forName("US-ASCII");

    protected NdefRecord createMime(String mimeType, byte[] payload) {
        if (mimeType == null) throw new NullPointerException("mimeType is null");

        // We only do basic MIME type validation: trim, enforce lower case,
        // require something/something.
        String type = normalizeMimeType(mimeType);
        if (type.length() == 0) {
            throw new IllegalArgumentException("mimeType is empty");
        }
        // A missing slash gives -1 and passes both checks, so "text" is accepted, while "/plain"
        // fails for the major type and "text/" fails for the minor type.
        int slashIndex = type.indexOf('/');
        if (slashIndex == 0) {
            throw new IllegalArgumentException("mimeType must have major type");
        }
        if (slashIndex == type.length() - 1) {
            throw new IllegalArgumentException("mimeType must have minor type");
        }
        // missing '/' is allowed

        byte[] typeBytes = type.getBytes(US_ASCII);

        // The record ID is null, and the payload bytes are passed as given.
        NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, typeBytes, null, payload);
        return record;
    }

    protected NdefMessage newNdefMessage(NfcEvent event, String data, String stringMediaType) {
        // Both strings must be non-empty; otherwise an IllegalStateException is thrown and no
        // message is built.
        if (StringUtil.isEmptyString(data) || StringUtil.isEmptyString(stringMediaType)) {
            throw new IllegalStateException("Neither 'data' String  nor 'applicationType' String should be null or empty!");
        }

        NdefMessage message = new NdefMessage(
                new NdefRecord[]{createMime(stringMediaType, data.getBytes())});
        return message;
    }

    /**
     * Returns null for null input, which is why createMime checks for null before calling it.
     * Example: " Text/Plain; charset=utf-8 " is trimmed and lower-cased, then cut at the semicolon
     * to give "text/plain".
     */
    protected String normalizeMimeType(String type) {
        if (type == null) {
            return null;
        }

        type = type.trim().toLowerCase(Locale.ROOT);

        final int semicolonIndex = type.indexOf(';');
        if (semicolonIndex != -1) {
            type = type.substring(0, semicolonIndex);
        }
        return type;
    }

}
