/*
 * Joins event names into one semicolon-terminated string: ["a", "b"] gives "a;b;" and an empty
 * list gives an empty string.
 */
package br.com.bb.mov.componentes;

import java.util.List;

public final class ComponentesUtil {

	private ComponentesUtil(){}
	
	protected static String montaStringDeEventos(List<String> eventos) {
		final StringBuilder eventoFinal = new StringBuilder();
		for (String evento : eventos) {
			eventoFinal.append(evento).append(";");
		}
		return (!"".equals(eventoFinal.toString())) ? eventoFinal.toString() : "";
	}

}
