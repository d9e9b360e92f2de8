package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.List;

/**
 * Esta classe representa uma Celula Social utilizada pelo motor do M.O.V.
 * 
 *
 */

public final class CelulaSocial extends CelulaAbstrata {
	
	/**
	 * Esta é a classe de montagem de componentes.
	 */
	public static class Construtor implements Montavel<CelulaSocial> {
		
		Foto foto;
		String textoPrincipal;
		String descricao;
		Componente componenteDaLateralDireita;
		List<Botao> botoes = new ArrayList<>();
		String acao;
		String cor;
		
		/**
		 * Retorna uma instância de {@link CelulaSocial} montada com os valores especificados.
		 *
		 * @return O objeto {@link CelulaSocial} montado.
		 */
		@Override
		public CelulaSocial montar() {
			// The cell takes the builder's list of buttons by reference, so later adicionaBotao
			// calls on the builder also change this cell.
			CelulaSocial celulaSocial = new CelulaSocial();
			celulaSocial.foto = foto;
			celulaSocial.textoPrincipal = textoPrincipal;
			celulaSocial.descricao = descricao;
			celulaSocial.componenteDaLateralDireita = componenteDaLateralDireita;
			celulaSocial.botoes = botoes;
			celulaSocial.acao = acao;
			celulaSocial.cor = cor;
			return celulaSocial;
		}
		
		/**
		 * Método utilizado para adicionar uma foto à Celula Social.
		 * @param foto Instancia de um objeto Foto.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comFoto(Foto foto) {
			this.foto = foto;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um título à Celula Social.
		 * @param textoPrincipal Texto que será mostrado como título na Celula Social.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comTextoPrincipal(String textoPrincipal) {
			this.textoPrincipal = textoPrincipal;
			return this;
		}
		
		/**
		 * Método utilizado para representar a descricao desta Celula Social.
		 * @param descricao texto que será mostrado no rodapé da célula.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comDescricao(String descricao) {
			this.descricao = descricao;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um componente no lado direito da Celula Social. Não pode ser usado junto com botões.
		 * @param componenteDaLateralDireita Componente que será mostrado a direita da célula.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comComponenteDaLateralDireita(Componente componenteDaLateralDireita) {
			// A cell holds either buttons or a right-side component, never both. Whichever is set
			// first blocks the other.
			if(!botoes.isEmpty()){
				throw new IllegalStateException("Não pode haver botões e componenteDaLateralDireita na mesma celula");
			}
			this.componenteDaLateralDireita = componenteDaLateralDireita;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar uma lista de objetos do tipo Botão ao rodapé da Celula Social.
		 * @param botoes Lista de instancias do objeto Botao.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comBotoes(List<Botao> botoes) {
			// Setting the buttons replaces the whole list. The list passed in is kept as given and
			// not copied.
			if(!(componenteDaLateralDireita == null)){
				throw new IllegalStateException("Não pode haver botões e componenteDaLateralDireita na mesma celula");
			}
			this.botoes = botoes;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um objeto Botão ao rodapé da Celula Social.
		 * @param botao Objeto Botao.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor adicionaBotao(Botao botao) {
			if(!(componenteDaLateralDireita == null)){
				throw new IllegalStateException("Não pode haver botões e componenteDaLateralDireita na mesma celula");
			}
			// This adds to whatever list is current. After comBotoes that is the caller's list,
			// which then changes too and must accept additions.
			this.botoes.add(botao);
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo acao. 
		 * @param acao Instancia de um objeto String
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comAcao(String acao) {
			this.acao = acao;
			return this;
		}

		/**
		 * Método utilizado para adicionar um valor ao atributo cor.
		 * @param cor Instancia de um objeto String
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comCor(String cor) {
			this.cor = cor;
			return this;
		}

	}

	final String TIPO = "celulaSocial";

	public String getTIPO() {
		return TIPO;
	}
	
	Foto foto;
	String textoPrincipal;
	String descricao;
	Componente componenteDaLateralDireita;
	List<Botao> botoes = new ArrayList<>();
	String acao;
	String cor;
	
	public Foto getFoto() {
		return foto;
	}
	
	public void setFoto(Foto foto){
		this.foto = foto;
	}

	public String getTextoPrincipal() {
		return textoPrincipal;
	}
	
	public void setTextoPrincipal(String textoPrincipal) {
		this.textoPrincipal = textoPrincipal;
	}
	
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao){
		this.descricao = descricao;
	}
	
	public Componente getComponenteDaLateralDireita() {
		return componenteDaLateralDireita;
	}
	
	public void setComponenteDaLateralDireita(Componente componenteDaLateralDireita) {
		// The same exclusivity rule applies after montar. Any non-empty button list blocks a
		// right-side component.
		if(!botoes.isEmpty()){
			throw new IllegalStateException("Não pode haver botões e componenteDaLateralDireita na mesma celula");
		}
		this.componenteDaLateralDireita = componenteDaLateralDireita;
	}
	
	public List<Botao> getBotoes() {
		return botoes;
	}
	
	public void setBotoes(List<Botao> botoes) {
		// Passing an empty list here still fails while a right-side component is set. Clear that
		// component first by setting it to null.
		if(!(componenteDaLateralDireita == null)){
			throw new IllegalStateException("Não pode haver botões e componenteDaLateralDireita na mesma celula");
		}
		this.botoes = botoes;
	}
	
	public String getAcao() {
		return acao;
	}
	
	public void setAcao(String acao) {
		this.acao = acao;
	}
	
	public String getCor() {
		return cor;
	}
	
	public void setCor(String cor) {
		this.cor = cor;
	}
	
}
