/*
 * Base of every device command. Subclasses hold builder state, report through protocoloEhValido
 * whether enough is set, and compose the text in montar. The final toString runs that check first,
 * so montar only runs on a valid object.
 */
package br.com.bb.mov.componentes.protocolo;

import java.lang.reflect.Field;

/**
 * Responsavel por enviar ao dispositivo uma ação. Ex: Abrir tela. Por padrão,
 * todos os atributos serão obrigatórios
 * 
 */
public abstract class Protocolo {

	protected boolean informou(Object atributo) {
		return atributo != null;
	}

	private void estadoDoProtocoloEstaInvalido() {
		// getDeclaredFields lists only the runtime subclass's own fields, optional ones included.
		// The method always ends by throwing IllegalStateException.
		Field[] atributos = this.getClass().getDeclaredFields();

		StringBuilder mensagemDeErro = new StringBuilder();
		mensagemDeErro.append("É necessário informar todos os valores para criar o protocolo. ");
		mensagemDeErro.append("[");
		for (int i = 0; i < atributos.length; i++) {
			mensagemDeErro.append(atributos[i].getName()).append(", ");
		}
		mensagemDeErro.append("]");

		throw new IllegalStateException(mensagemDeErro.toString());
	}

	protected abstract String montar();

	protected abstract boolean protocoloEhValido();

	@Override
	public final String toString() {

		if (!this.protocoloEhValido()) {
			this.estadoDoProtocoloEstaInvalido();
		}

		return this.montar();
	}

	
}
