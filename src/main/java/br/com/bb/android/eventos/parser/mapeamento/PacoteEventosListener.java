/*
 * Callback that performs attribute assignments on components and evaluates attribute tests for
 * parsed commands.
 */
package br.com.bb.android.eventos.parser.mapeamento;

public interface PacoteEventosListener {
	public void executaAtribuicao(String nomeComponente, String nomeAtributo, String novoValor);
	
	
	public boolean executaTesteValor(String nomeComponente, String nomeAtributo, String valorTeste, String tipoTeste);

}
