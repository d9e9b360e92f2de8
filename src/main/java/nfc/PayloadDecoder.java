/*
 * Contract for turning raw bytes into text that may be null.
 */
package nfc;

import android.nfc.FormatException;

import androidx.annotation.Nullable;

public interface PayloadDecoder {

    @Nullable
    String decodePayload(byte[] data) throws FormatException;

}
