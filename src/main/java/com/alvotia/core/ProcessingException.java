/*
 * CoreException subclass that adds nothing beyond passing its message up.
 */
package com.alvotia.core;

public class ProcessingException extends CoreException {
    private static final long serialVersionUID = 5832245813862527327L;

    public ProcessingException(String e) {
        super(e);
    }
}
