/*
 * Returns the SecretBytes obtained from StringDecoder.readEntryBytes, adding no logic.
 */
package com.alvotia.core;

public class ServiceFactory {
    public static SecretBytes createDefaultService() {
        return StringDecoder.readEntryBytes();
    }
}
