/*
 * Maps an integer to a string, so callers can swap in another lookup.
 */
package br.com.calretec.util;

public interface IdentifierLookup {
    public String lookup(int value);
}
