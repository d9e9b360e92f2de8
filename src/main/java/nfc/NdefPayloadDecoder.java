/*
 * Turns raw bytes into an NDEF record and decodes that record's payload as UTF-8 text.
 */
package nfc;

import android.nfc.FormatException;
import android.nfc.NdefRecord;

public final class NdefPayloadDecoder implements PayloadDecoder {

    @Override
    public String decodePayload(byte[] payload) throws FormatException {

        // Malformed bytes throw FormatException to the caller.
        NdefRecord record = new NdefRecord(payload);

        byte[] recordPayload = record.getPayload();

        if (recordPayload == null) {
            return null;
        } else {
            return new String(recordPayload, kotlin.text.Charsets.UTF_8);
        }
    }

}
