/*
 * Models a screen that holds a list of components, accepting only Icone and CaixaDePerfil, plus an
 * edit-action string. It is filled either directly or through the nested Construtor. Construtor
 * gathers the inherited Tela settings, its own component list and the edit action, and montar
 * copies them all into a new TelaAutoAjustavel. Equality and hashing extend Tela's with the
 * component list only, so acaoDeEdicao takes no part in them.
 */
package br.com.bb.mov.componentes;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Representa uma Tela que altera a aparência da tela quando a mesma for atualizada
 *
 */
public class TelaAutoAjustavel extends Tela {
	private List<Componente> componentes;
	private String acaoDeEdicao;

	final String TIPO = "telaAutoAjustavel";

	public TelaAutoAjustavel() {
		super();
		componentes = new ArrayList<Componente>();
	}

	public String getTIPO() {
		return TIPO;
	}

	/**
	 * Returns the internal list itself, not a copy, so anything added through it bypasses the type
	 * check in adicionaComponente.
	 */
	public List<Componente> getComponentes() {
		return componentes;
	}

	public void adicionaComponente(Componente componente) {

		// Subclasses of Icone or CaixaDePerfil pass, since instanceof is used. A null argument
		// fails both tests and therefore also throws.
		if (!(componente instanceof Icone || componente instanceof CaixaDePerfil))
			throw new InvalidParameterException(
					"S\u00e3o aceitos apenas componentes dos tipos br.com.bb.mov.componentes.Icone e br.com.bb.mov.componentes.CaixaDePerfil");

		componentes.add(componente);
	}
	
	/**
	 * Swaps in the given list reference without checking its elements; a null list is accepted,
	 * which is why hashCode and equals treat a null list as a case.
	 */
	protected void setComponentes(List<Componente> novosComponentes){
		componentes = novosComponentes;
	}

	public void setAcaoDeEdicao(String novaAcaoDeEdicao) {
		acaoDeEdicao = novaAcaoDeEdicao;
	}

	public String getAcaoDeEdicao() {
		return acaoDeEdicao;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Adds the list's hash to the parent's: with super.hashCode() = 7 and a null list the
		// result is 31 * 7 + 0 = 217.
		result = prime * result + ((componentes == null) ? 0 : componentes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// Comparing exact classes means an instance of a subclass is never equal to a plain
		// TelaAutoAjustavel, even with the same fields.
		if (getClass() != obj.getClass())
			return false;
		TelaAutoAjustavel other = (TelaAutoAjustavel) obj;
		if (componentes == null) {
			if (other.componentes != null)
				return false;
		} else if (!componentes.equals(other.componentes))
			return false;
		return true;
	}

	public static class Construtor extends Tela.Construtor<TelaAutoAjustavel.Construtor> implements
			Montavel<TelaAutoAjustavel> {
		List<Componente> componentes = new ArrayList<Componente>();

		String acaoDeEdicao;

		public Construtor() {
			super();
		}

		@Override
		public TelaAutoAjustavel montar() {
			TelaAutoAjustavel telaAutoAjustavel = new TelaAutoAjustavel();

			telaAutoAjustavel.nome = nome;
			telaAutoAjustavel.titulo = titulo;
			telaAutoAjustavel.orientacoesSuportadas = orientacoesSuportadas;
			telaAutoAjustavel.forcarOrientacao = forcarOrientacao;
			telaAutoAjustavel.atalho = atalho;
			telaAutoAjustavel.offline = offline;
			telaAutoAjustavel.acaoRetorno = acaoRetorno;
			telaAutoAjustavel.parametrosDeSessao = parametrosDeSessao;
			telaAutoAjustavel.mensagemDeConfirmacaoParaVoltar = mensagemDeConfirmacaoParaVoltar;
			telaAutoAjustavel.testeira = testeira;
			// The builder hands over its own list, so the built screen and the builder share it;
			// calling adicionaComponente on the builder after montar also changes the screen.
			telaAutoAjustavel.componentes = componentes;
			telaAutoAjustavel.acaoAoArrastar = acaoAoArrastar;
			telaAutoAjustavel.opcoesDeContexto = opcoesDeContexto;
			telaAutoAjustavel.acaoDeEdicao = acaoDeEdicao;
			telaAutoAjustavel.menuDeRodape = menuDeRodape;
			telaAutoAjustavel.exibirMenuDeRodape = exibirMenuDeRodape;
			telaAutoAjustavel.acheFacil = acheFacil;
			
			return telaAutoAjustavel;
		}

		public TelaAutoAjustavel.Construtor adicionaComponente(Componente componente) {

			if (!(componente instanceof Icone || componente instanceof CaixaDePerfil))
				throw new InvalidParameterException(
						"S\u00e3o aceitos apenas componentes dos tipos br.com.bb.mov.componentes.Icone e br.com.bb.mov.componentes.CaixaDePerfil");

			componentes.add(componente);
			return this;
		}

		public TelaAutoAjustavel.Construtor comAcaoDeEdicao(String novaAcaoDeEdicao) {
			acaoDeEdicao = novaAcaoDeEdicao;
			return this;
		}
	}
}
