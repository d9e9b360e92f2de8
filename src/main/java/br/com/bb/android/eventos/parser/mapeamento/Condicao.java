/*
 * Represents a parsed conditional: a test on a component attribute plus a true and a false command
 * list, both run through the listener. While parsing, adicionaComando sends each command to one
 * list according to utilizarBlocoVerdadeiro, so that flag must be switched before the false
 * branch's commands arrive. setListener should come after all commands are added, since it passes
 * the listener only to commands already in the lists.
 */
package br.com.bb.android.eventos.parser.mapeamento;

import java.util.ArrayList;

public class Condicao implements ContainerComandos, Comando {
	public boolean utilizarBlocoVerdadeiro;
	public int chaves;
	public String nomeComponente;
	public String nomeAtributo;
	public String tipoTeste;
	public String valorTesteAtributo;

	/**
	 * Each branch keeps a back reference to this condition.
	 */
	public BlocoFalso blocoFalso = new BlocoFalso(Condicao.this);
	public BlocoVerdadeiro blocoVerdadeiro = new BlocoVerdadeiro(Condicao.this);;
	
	private PacoteEventosListener listener;
	
	public Condicao() {
		utilizarBlocoVerdadeiro = true;
		chaves = 0;
	}
	
	public class BlocoFalso implements ContainerComandos	{
		public ArrayList<Comando> listaComandosBlocoFalso;
		public Condicao referenciaCondicao;
		public BlocoFalso(Condicao referenciaCondicao)	{
			listaComandosBlocoFalso = new ArrayList<Comando>();
			this.referenciaCondicao = referenciaCondicao;
		}
		
		@Override
		public void adicionaComando(Comando comando) {
			listaComandosBlocoFalso.add(comando);
		}
	}

	public class BlocoVerdadeiro implements ContainerComandos	{
		public ArrayList<Comando> listaComandosBlocoVerdadeiro;
		public Condicao referenciaCondicao;
		public BlocoVerdadeiro(Condicao referenciaCondicao)	{
			listaComandosBlocoVerdadeiro = new ArrayList<Comando>();
			this.referenciaCondicao = referenciaCondicao;
		}
		
		@Override
		public void adicionaComando(Comando comando) {
			listaComandosBlocoVerdadeiro.add(comando);
		}
	}
	
	@Override
	public void setListener(PacoteEventosListener listener) {
		this.listener = listener;
		// Nested commands get the same listener, and nested conditions pass it on to their own
		// lists in turn.
		for (int i=0;i<blocoVerdadeiro.listaComandosBlocoVerdadeiro.size();i++) {
			blocoVerdadeiro.listaComandosBlocoVerdadeiro.get(i).setListener(this.listener);
		}
		for (int i=0;i<blocoFalso.listaComandosBlocoFalso.size();i++) {
			blocoFalso.listaComandosBlocoFalso.get(i).setListener(this.listener);
		}
	}

	@Override
	public void executaComando() {
		if (listener != null) {
			// The listener decides the comparison and only one branch runs; with no listener,
			// neither branch runs.
			boolean resultado = listener.executaTesteValor(nomeComponente, nomeAtributo, valorTesteAtributo, tipoTeste);
			if (resultado) {
				for (int i=0;i<blocoVerdadeiro.listaComandosBlocoVerdadeiro.size();i++) {
					blocoVerdadeiro.listaComandosBlocoVerdadeiro.get(i).executaComando();
				}
			}
			else {
				for (int i=0;i<blocoFalso.listaComandosBlocoFalso.size();i++) {
					blocoFalso.listaComandosBlocoFalso.get(i).executaComando();
				}
			}
		}
	}
	
	@Override
	public void adicionaComando(Comando comando) {
		// The flag starts true, so commands go to the true branch until a caller sets it to false.
		if (this.utilizarBlocoVerdadeiro) {
			blocoVerdadeiro.adicionaComando(comando);
		}
		else {
			blocoFalso.adicionaComando(comando);
		}
	}
}
