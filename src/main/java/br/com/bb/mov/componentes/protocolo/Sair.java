/*
 * Parameterless exit command that is always valid, so toString returns aparelho:sair.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * sair da aplicação
 * 
 */
public class Sair extends Protocolo {

	@Override
	protected boolean protocoloEhValido() {
		return true;
	}

	@Override
	protected String montar() {
		return "aparelho:sair";
	}

}
