package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe que representa uma lista de seleção que é como um campo ganha uma lista de opções para
 * escolha.
 */
@SuppressWarnings("PMD.ShortClassName")
public final class ListaDeSelecao extends Entrada {

	final String TIPO = "listaDeSelecao";

	List<Opcao> opcoes;

	/**
	 * Método construtor que cria um Array de Opções.
	 */
	public ListaDeSelecao() {
		// The list starts empty, so getOpcoes never returns null for an instance built this way.
		this.opcoes = new ArrayList<>();
	}

	@Override
	public String getTIPO() {
		return this.TIPO;
	}

	/**
	 * Método que adiciona uma opção à lista.
	 * 
	 * @param opcao
	 *            Objeto Opcao.
	 */
	public void add(Opcao opcao) {
		this.opcoes.add(opcao);
	}

	/**
	 * Método auxiliar para adicionar uma opção a partir de suas Strings
	 * 
	 * @param valor
	 *            valor que será passado para o aplicativo
	 * @param texto
	 *            texto a ser apresentado na Tela
	 * 
	 * @see Construtor#add(String, String)
	 */
	public void add(String valor, String texto) {
		this.add(new Opcao.Construtor().comValor(valor).comTexto(texto).montar());
	}
	
	/**
	 * Método auxiliar para adicionar uma opção a partir de um vetor de Strings
	 * 
	 * @param opcaoDeData
	 *            vetor de Strings que contém valor - que será passado para o aplicativo -
	 *            e texto - a ser apresentado na Tela
	 */
	public void add(String[] opcaoDeData) {
		// The array must have at least two elements, value at index 0 and text at index 1; a
		// shorter array throws ArrayIndexOutOfBoundsException.
		this.add(new Opcao.Construtor().comValor(opcaoDeData[0]).comTexto(opcaoDeData[1]).montar());
	}
	
	/**
	 * Método que remove uma opção da lista.
	 * 
	 * @param opcao
	 *            opção que será removida da lista
	 */
	public void remove(Opcao opcao) {
		// Removal uses Opcao.equals, so it removes the first option with the same text and value,
		// not necessarily this same instance.
		this.opcoes.remove(opcao);
	}

	/**
	 * Método que retorna a lista de opções através de uma coleção não modificável.
	 * 
	 * @return Collection contendo as opções.
	 */
	public List<Opcao> getOpcoes() {
		// Callers get a read-only view; changes must go through add and remove, and the view still
		// shows later changes.
		return Collections.unmodifiableList(this.opcoes);
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = super.hashCode();

		result = prime * result + ((this.opcoes == null) ? 0 : this.opcoes.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean resultado = true;

		if (this == obj) {
			resultado = true;
		} else if (!super.equals(obj)) {
			resultado = false;
		} else if (!(obj instanceof ListaDeSelecao)) {
			resultado = false;
		} else {
			ListaDeSelecao other = (ListaDeSelecao) obj;
			if (this.opcoes == null) {
				if (other.opcoes != null) {
					resultado = false;
				}
			} else if (!this.opcoes.equals(other.opcoes)) {
				resultado = false;
			}
		}
		return resultado;
	}

	/**
	 * Construtor de uma lista de seleção.
	 */
	public static class Construtor extends Entrada.Construtor<ListaDeSelecao.Construtor>
			implements Montavel<ListaDeSelecao> {

		List<Opcao> opcoes = new ArrayList<>();

		/**
		 * Metodo que permite montar um objeto de forma programatica.
		 * 
		 * @return Objeto ListaDeSelecao.
		 */
		public ListaDeSelecao montar() {

			ListaDeSelecao listaDeSelecao = new ListaDeSelecao();

			listaDeSelecao.nome = this.nome;
			listaDeSelecao.visivel = this.visivel;
			listaDeSelecao.transparencia = this.transparencia;
			listaDeSelecao.dicaAcessibilidade = this.dicaAcessibilidade;
			listaDeSelecao.acao = this.acao;
			listaDeSelecao.protocolo = this.protocolo;
			listaDeSelecao.evento = this.evento;
			listaDeSelecao.listaDeEventos = this.listaDeEventos;
			listaDeSelecao.cor = this.cor;
			listaDeSelecao.corDoTexto = this.corDoTexto;
			listaDeSelecao.tamanhoDoTexto = this.tamanhoDoTexto;

			listaDeSelecao.valor = this.valor;
			listaDeSelecao.mensagemObrigatorio = this.mensagemObrigatorio;
			listaDeSelecao.textoInformativo = this.textoInformativo;
			listaDeSelecao.ativo = this.ativo;

			// The builder's list is handed over, not copied, so later add calls on this builder
			// also change the built list.
			listaDeSelecao.opcoes = this.opcoes;

			return listaDeSelecao;
		}

		public ListaDeSelecao.Construtor add(Opcao opcao) {
			this.opcoes.add(opcao);
			return this;
		}

		public ListaDeSelecao.Construtor add(String valor, String texto) {
			this.opcoes.add(new Opcao.Construtor().comValor(valor).comTexto(texto).montar());
			return this;
		}

	}

}
