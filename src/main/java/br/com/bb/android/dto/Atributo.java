/*
 * Declares a type with no fields or methods, so instances carry no state.
 */
package br.com.bb.android.dto;

public class Atributo {
}
