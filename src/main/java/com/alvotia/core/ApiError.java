/*
 * Pairs a code string with the message and extras map passed to NamedHeaders; the code is only
 * read after construction.
 */
package com.alvotia.core;

import java.util.Map;

public class ApiError extends NamedHeaders {
    private String code;

    public ApiError(String message, Map<String, String> extras, String code) {
        super(message, extras);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
