/*
 * Builds an indentation string of the given number of spaces; zero or a negative count gives an
 * empty string.
 */
package br.com.bb.android.eventos.parser;

public class Util {
	
	public static String paragrafo(int identacao) {
		StringBuilder aux = new StringBuilder();
		for (int i = 0; i < identacao; i++) {
			aux.append(" ");
		}
		
		return aux.toString();
	}
}
