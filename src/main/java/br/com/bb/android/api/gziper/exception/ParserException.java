/*
 * A class with no fields, methods or behavior.
 */
package br.com.bb.android.api.gziper.exception;

public class ParserException {}
