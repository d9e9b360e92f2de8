/*
 * Contract for a runnable parsed command that reports through a listener.
 */
package br.com.bb.android.eventos.parser.mapeamento;

public interface Comando {
	public void executaComando();
	public void setListener(PacoteEventosListener listener);
}
