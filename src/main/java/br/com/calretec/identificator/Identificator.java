/*
 * Read-only view of a device identifier, its prefix, timestamp and attributes.
 */
package br.com.calretec.identificator;

import java.util.List;
import java.util.Map;

public interface Identificator {
    long getTimestamp();

    String getIdentifier();

    List<Map<String, String>> getAttributes();

    String getPrefix();
}
