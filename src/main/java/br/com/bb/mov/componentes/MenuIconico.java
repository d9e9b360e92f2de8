package br.com.bb.mov.componentes;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe que representa o MenuDeIcones sendo composta por uma tela e numerosos icones.
 */
@SuppressWarnings("PMD.ShortClassName")
public class MenuIconico extends Tela {

	final String TIPO = "menuIconico";

	List<Icone> icones;

	Cortina cortina;

	/**
	 * Método construtor que cria a lista de ícones vazia.
	 */
	public MenuIconico() {
		this.icones = new ArrayList<Icone>();
	}

	public String getTipo() {
		return this.TIPO;
	}

	/**
	 * Método que retorna a lista de botões através de uma coleção não modificável.
	 * 
	 * @return Collection contendo os ícones.
	 */
	public List<Icone> getIcones() {
		return Collections.unmodifiableList(this.icones);
	}

	/**
	 * Método que adiciona um ícone à lista de icones.
	 *
	 * @param icone
	 *            ícone do menu.
	 */
	public void add(Icone icone) {
		if (icone == null) {
			// Null icons are refused here, but the builder's add accepts null without checking.
			throw new InvalidParameterException("Nao se pode adicionar icones nulos é um MenuDeIcones");
		}

		this.icones.add(icone);
	}

	public void remove(Icone icone) {
		if (icone == null) {
			throw new InvalidParameterException("Icone nulo!");
		}

		// A null icon throws, while a missing icon is silently ignored by List.remove.
		this.icones.remove(icone);
	}

	/**
	 * Método adicionar Imagem à cortina, criando-a se ainda não existir.
	 *
	 * @param imagem
	 *            Objeto Imagem a ser adicionado à cortina.
	 */
	public void addImagemCortina(Imagem imagem) {
		if (imagem == null) {
			throw new InvalidParameterException("Nao se pode adicionar imagens nulas");
		}
		// The curtain is created lazily, so it stays null until the first image is added.
		if (cortina == null) {
			cortina = new Cortina();
		}
		cortina.add(imagem);
	}

	/**
	 * Only images can be added to the curtain; this class offers no way to read them back.
	 */
	private static class Cortina {
		private final List<Imagem> imagens = new ArrayList<Imagem>();

		public void add(Imagem imagem) {
			imagens.add(imagem);
		}
	}

	/**
	 * Construtor de um MenuDeIcones, no qual temos o método construtor montar()
	 * utilizado para isso.
	 */
	public static class Construtor extends Tela.Construtor<MenuIconico.Construtor>
			implements Montavel<MenuIconico> {

		private final List<Icone> icones;
		
		private Cortina cortina;
				
		/**
		 * Construtor do menu de icones.
		 */
		public Construtor() {
			icones = new ArrayList<Icone>();
		}

		/**
		 * Método que permite montar um objeto do tipo menuIconico de forma
		 * programática.
		 * 
		 * @return Objeto MenuIconico
		 */
		public MenuIconico montar() {

			MenuIconico menuIconico = new MenuIconico();

			menuIconico.nome = this.nome;
			menuIconico.titulo = this.titulo;
			menuIconico.orientacoesSuportadas = this.orientacoesSuportadas;
			menuIconico.forcarOrientacao = this.forcarOrientacao;
			menuIconico.atalho = this.atalho;
			menuIconico.offline = this.offline;
			menuIconico.acaoRetorno = this.acaoRetorno;
			menuIconico.parametrosDeSessao = this.parametrosDeSessao;
			menuIconico.mensagemDeConfirmacaoParaVoltar = this.mensagemDeConfirmacaoParaVoltar;

			// The icon list and curtain are handed over by reference, so later calls on the
			// builder also change the built menu.
			menuIconico.icones = this.icones;
			menuIconico.cortina = this.cortina;
			menuIconico.acaoAoArrastar = this.acaoAoArrastar;
			// The title, orientations and other screen fields are copied one by one; a new field
			// in the parent builder must be added here as well.
			menuIconico.opcoesDeContexto = this.opcoesDeContexto;

			menuIconico.testeira = this.testeira;
			menuIconico.menuDeRodape = this.menuDeRodape;
			menuIconico.exibirMenuDeRodape = this.exibirMenuDeRodape;
			menuIconico.acheFacil = this.acheFacil;

			return menuIconico;

		}

		/**
		 * Método para adicionar um ícone à lista de icones.
		 *
		 * @param icone
		 *            ícone a ser adicionado.
		 * @return o próprio construtor
		 */
		public MenuIconico.Construtor add(Icone icone) {
			this.icones.add(icone);

			return this;
		}

		/**
		 * Método adicionar Imagem à cortina, criando-a se ainda não existir.
		 *
		 * @param imagem
		 *            Objeto Imagem a ser adicionado à cortina.
		 * @return o própio construtor
		 */
		public MenuIconico.Construtor addImagemCortina(Imagem imagem) {
			if (imagem == null) {
				throw new InvalidParameterException("Nao se pode adicionar imagens nulas");
			}
			if (cortina == null) {
				cortina = new Cortina();
			}
			cortina.add(imagem);

			return this;
		}

	}

}
