/*
 * Single-method contract for turning a plain string into an encrypted string.
 */
package br.com.calretec.identificator;

public interface ValueEncrypter {
    String encrypt(String plainValue);
}
