package br.com.bb.mov.componentes;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * Classe que representa uma oferta a ser mostrada ao usuário. A mesma possui um
 * componente chamado <i>imagens</i> (lista) que é responsável por exibir uma determinada(s)
 * imagem(ns) ao usuário.
 */
public class Oferta extends Tela {

	final String TIPO = "oferta";

	List<Imagem> imagens;

	public Oferta() {
		// The list starts empty, so add and remove work without a null check.
		this.imagens = new ArrayList<Imagem>();
	}

	public String getTIPO() {
		return this.TIPO;
	}

	/**
	 * Método que retorna uma List de Imagem com as imagens que serão mostradas.
	 * @return List com as imagens.
	 */
	public List<Imagem> getImagens() {
		// The live list is returned, so callers can change it directly and skip the null check in
		// add.
		return imagens;
	}

	/**
	 * Método que adiciona uma Imagem à lista de imagens que serão mostradas.
	 * @param imagem Objeto Imagem.
	 */
	public void add(Imagem imagem) {
		if(imagem == null){
			throw new InvalidParameterException("Nao se pode adicionar nulo como imagem a uma oferta.");
		}

		this.imagens.add(imagem);
	}

	/**
	 * Método que remove uma Imagem da lista.
	 *
	 * @param imagem
	 *            imagem a ser removida.
	 */
	public void remove(Imagem imagem) {
		this.imagens.remove(imagem);
	}

	@Override
	public int hashCode() {
		final int prime = 31;

		int result = super.hashCode();
		result = prime * result + ((this.imagens == null) ? 0 : this.imagens.hashCode());

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean resultado = true;

		if (this == obj) {
			resultado = true;
		} else if (!super.equals(obj)) {
			resultado = false;
		} else if (!(obj instanceof Oferta)) {
			resultado = false;
		} else if (!super.equals(obj)) {
			resultado = false;
		} else {
			Oferta other = (Oferta) obj;
			if (this.imagens == null) {
				if (other.imagens != null) {
					resultado = false;
				}
			} else if (!this.imagens.equals(other.imagens)) {
				resultado = false;
			}
		}

		return resultado;
	}

	public static class Construtor extends Tela.Construtor<Oferta.Construtor>implements Montavel<Oferta> {

		private final List<Imagem> imagens;

		/**
		 * Construtor da oferta padrão.
		 */
		public Construtor() {
			imagens = new ArrayList<Imagem>();
		}


		/**
		 * Método que permite montar um objeto do tipo Oferta de forma
		 * programática.
		 *
		 * @return Oferta.
		 */
		public Oferta montar() {

			Oferta oferta = new Oferta();

			oferta.nome = this.nome;
			oferta.titulo = this.titulo;
			oferta.orientacoesSuportadas = this.orientacoesSuportadas;
			oferta.forcarOrientacao = this.forcarOrientacao;
			oferta.atalho = this.atalho;
			oferta.offline = this.offline;
			oferta.acaoRetorno = this.acaoRetorno;
			oferta.parametrosDeSessao = this.parametrosDeSessao;
			oferta.mensagemDeConfirmacaoParaVoltar = this.mensagemDeConfirmacaoParaVoltar;

			oferta.testeira = this.testeira;
			oferta.acaoAoArrastar = this.acaoAoArrastar;
			oferta.opcoesDeContexto = this.opcoesDeContexto;

			oferta.menuDeRodape = this.menuDeRodape;
			oferta.exibirMenuDeRodape = this.exibirMenuDeRodape;
			oferta.acheFacil = this.acheFacil;
			// The builder's list is shared, not copied, so images added to the builder later also
			// show up in this offer.
			oferta.imagens = this.imagens;

			return oferta;

		}

		/**
		 * Método para adicionar uma imagem em um ArrayList de Imagens.
		 * @param imagem Objeto do Tipo Imagem.
		 * @return Oferta.Construtor.
		 */
		public Oferta.Construtor add(Imagem imagem) {
			// Unlike Oferta.add, the builder accepts null images.
			this.imagens.add(imagem);

			return this;
		}

	}

}
