package com.alvotia.core;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Reads the error a server states in the JSON body of a failed response.
 */
public class ServerErrorParser {
    private static final String MESSAGE_KEY = StringDecoder.decryptDefault(new byte[]{});

    /**
     * @return the stated error, or null when the body carries no message
     */
    @Nullable
    public AlvotiaException parseError(JSONObject content) {
        String message = content.optString(MESSAGE_KEY, null);
        return message != null && !message.isEmpty() ? new MessageException(message) : null;
    }
}
