/*
 * Top-level container of parsed commands that also acts as their listener, forwarding each
 * assignment and test to an outer listener. setListener gives every stored command this object
 * rather than the outer listener, so all calls route through here. Commands added after
 * setListener have no listener and do nothing when run.
 */
package br.com.bb.android.eventos.parser.mapeamento;

import br.com.bb.android.utils.Logger;

import java.util.ArrayList;

public class PacoteEventos implements ContainerComandos, PacoteEventosListener {

	private Logger logger = Logger.getInstancia();
	
	private ArrayList<Comando> listaComandos;
	private PacoteEventosListener listener;
	public PacoteEventos() {
		listaComandos = new ArrayList<Comando>();
		listener = null;
	}
	
	public void setListener(PacoteEventosListener listener) {
		this.listener = listener;
		for (int i=0;i<listaComandos.size();i++) {
			listaComandos.get(i).setListener(this);
		}						
	}
	
	public void executaEventos() {
		for (int i=0;i<listaComandos.size();i++) {
			listaComandos.get(i).executaComando();
		}		
	}



	@Override
	public void adicionaComando(Comando comando) {
		listaComandos.add(comando);
	}

	@Override
	public void executaAtribuicao(String nomeComponente,
			String nomeAtributo, String novoValorAtributo) {
		if (listener != null) listener.executaAtribuicao(nomeComponente, nomeAtributo, novoValorAtributo);
	}

	@Override
	public boolean executaTesteValor(String nomeComponente, String nomeAtributo, String valorTesteAtributo, String tipoTeste) {
		if (listener != null) {
			return listener.executaTesteValor(nomeComponente, nomeAtributo, valorTesteAtributo, tipoTeste);
		}
		// Without an outer listener every test counts as false, so conditions take their false
		// branch.
		return false;
	}
	
}
