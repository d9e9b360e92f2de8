package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe que referencia um tabela
 * 
 * 
 */
public final class Tabela extends Tela {
	
	final String TIPO = "tabela";
	
	/**
	 * Package-private and non-final, so Construtor.montar can replace it with a copy of its list.
	 */
	List<Sessao> sessoes;

	/**
	 * Construtor
	 * 
	 */
	public Tabela() {
		this.sessoes = new ArrayList<>();
	}

	/**
	 * Recupera as sessões
	 * 
	 * @return sessões
	 */
	public List<Sessao> getSessoes() {
		// Read-only view of the live list: later add or remove calls remain visible through it.
		return Collections.unmodifiableList(sessoes);
	}
	
	/**
	 * @return o tipo da tela
	 */
	public String getTIPO() {
		return TIPO;
	}

	/**
	 * Adiciona uma sessão à tabela
	 * 
	 * @param sessao
	 *            sessao
	 */
	public void add(Sessao sessao) {
		// Null sessions are silently ignored, unlike Sessao.add, which throws for null cells.
		if (sessao != null) {
			sessoes.add(sessao);
		}
	}
	
	/**
	 * Remove uma sessão da tabela
	 * 
	 * @param sessao
	 *            sessao
	 */
	public void remove(Sessao sessao) {
		// Removes the first session equal to the argument under Sessao.equals. Nothing happens if
		// none matches.
		sessoes.remove(sessao);
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from Tela's hash, so two tables with equal Tela fields and equal session lists
		// hash alike.
		int result = super.hashCode();
		result = prime * result + ((sessoes == null) ? 0 : sessoes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Tela.equals accepts any Tela, so the instanceof check below is what limits equality to
		// Tabela.
		if (!super.equals(obj))
			return false;
		if (!(obj instanceof Tabela))
			return false;
		if(!super.equals(obj)) {
			return false;
		}
		Tabela other = (Tabela) obj;
		// Sessions are compared in order via List.equals.
		if (sessoes == null) {
			if (other.sessoes != null)
				return false;
		} else if (!sessoes.equals(other.sessoes))
			return false;
		return true;
	}

	/**
	 * Classe utilizada para construir instâncias de {@link Tabela}
	 * 
	 * 
	 */
	public static class Construtor extends Tela.Construtor<Tabela.Construtor> implements Montavel<Tabela> {

		private final List<Sessao> sessoes = new ArrayList<>();
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public Tabela montar() {
			// Copies each Tela field from the builder. A field added to Tela.Construtor must also
			// be copied here, or built tables keep the default.
			Tabela tabela = new Tabela();
			tabela.nome = nome;
			tabela.titulo = titulo;
			tabela.orientacoesSuportadas = orientacoesSuportadas;
			tabela.forcarOrientacao = forcarOrientacao;
			tabela.atalho = atalho;
			tabela.offline = offline;
			tabela.acaoRetorno = acaoRetorno;
			tabela.parametrosDeSessao = parametrosDeSessao;
			tabela.mensagemDeConfirmacaoParaVoltar = mensagemDeConfirmacaoParaVoltar;
			tabela.testeira = testeira;
			tabela.sessoes = new ArrayList<>(sessoes);
			tabela.acaoAoArrastar = acaoAoArrastar;
			tabela.opcoesDeContexto = opcoesDeContexto;
			tabela.menuDeRodape = menuDeRodape;
			tabela.exibirMenuDeRodape = exibirMenuDeRodape;
			tabela.acheFacil = acheFacil;
			tabela.botaoVoltar = botaoVoltar;
			tabela.executaAposRenderizacao = executaAposRenderizacao;
			return tabela;
		}

		/**
		 * Adiciona uma sessão
		 * 
		 * @param sessao
		 *            sessão
		 * 
		 * @return o próprio construtor
		 */
		public Tabela.Construtor add(Sessao sessao) {
			// Null sessions are ignored here too, matching Tabela.add.
			if (sessao != null) {
				sessoes.add(sessao);
			}
			return this;
		}
	}

}
