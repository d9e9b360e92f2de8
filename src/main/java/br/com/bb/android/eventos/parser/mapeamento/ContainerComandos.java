/*
 * Receives parsed commands in order; implemented by packages, conditions and branches.
 */
package br.com.bb.android.eventos.parser.mapeamento;

public interface ContainerComandos {
	public void adicionaComando(Comando comando);
}
