/*
 * Holds one parsed assignment of a value to a component attribute and hands it to the listener
 * when run; toString renders it back as indented text such as comp:attr="value";.
 */
package br.com.bb.android.eventos.parser.mapeamento;

import br.com.bb.android.eventos.parser.Util;

public class Atribuicao implements Comando {

	public String nomeComponente;
	public String nomeAtributo;
	public String novoValorAtributo;

	private PacoteEventosListener listener;
	public Atribuicao() {}
	
	@Override
	public void executaComando() {
		// With no listener set, running the command does nothing.
		if (listener != null) listener.executaAtribuicao(nomeComponente, nomeAtributo, novoValorAtributo);
    }

	public String toString(int identacao) {
		return Util.paragrafo(identacao) + nomeComponente + ":" + nomeAtributo + "=\"" + novoValorAtributo + "\";"; 
	}

	@Override
	public void setListener(PacoteEventosListener listener) {		
		this.listener = listener;
	}
}
