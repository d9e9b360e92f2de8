/*
 * Models a footer menu as a component that holds footer items and a background color, built
 * directly or through the nested Construtor. The builder gathers items and the color through
 * chained calls. montar then creates the menu, copies the shared component fields, and installs
 * the builder's own item list.
 */
package br.com.bb.mov.componentes;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Classe que representa o menu de rodape que possui os itens de menu de rodape
 */
public class MenuDeRodape extends ComponenteImpl {

	private List<ItemDeMenuDeRodape> itens;
	private String corDeFundo;

	final String TIPO = "menuDeRodape";

	public MenuDeRodape() {
		this.itens = new ArrayList<ItemDeMenuDeRodape>();
	}

	public String getTIPO() {
		return this.TIPO;
	}

	/**
	 * Goes through getItens, so the item lands in whatever list setItens last installed, including
	 * a builder's list.
	 */
	public void addItem(ItemDeMenuDeRodape item) {
		this.getItens().add(item);
	}

	/**
	 * Returns the live list rather than a copy, so changes made by callers alter this menu
	 * directly.
	 */
	public List<ItemDeMenuDeRodape> getItens() {
		return itens;
	}

	public void setItens(List<ItemDeMenuDeRodape> itens) {
		this.itens = itens;
	}

	public String getCorDeFundo() {
		return corDeFundo;
	}

	public void setCorDeFundo(String corDeFundo) {
		this.corDeFundo = corDeFundo;
	}


	public static class Construtor extends ComponenteImpl.Construtor<MenuDeRodape.Construtor> implements Montavel<MenuDeRodape> {

		String corDeFundo;
		List<ItemDeMenuDeRodape> itens = new ArrayList<ItemDeMenuDeRodape>();

		public MenuDeRodape montar() {
			MenuDeRodape objetoMenuDeRodape = new MenuDeRodape();
			
			objetoMenuDeRodape.nome = this.nome;
			objetoMenuDeRodape.visivel = this.visivel;
			objetoMenuDeRodape.transparencia = this.transparencia;
			objetoMenuDeRodape.dicaAcessibilidade = this.dicaAcessibilidade;
			objetoMenuDeRodape.acao = this.acao;
			objetoMenuDeRodape.protocolo = this.protocolo;
			objetoMenuDeRodape.evento = this.evento;
			objetoMenuDeRodape.listaDeEventos = this.listaDeEventos;
			objetoMenuDeRodape.cor = this.cor;
			objetoMenuDeRodape.corDoTexto = this.corDoTexto;
			objetoMenuDeRodape.tamanhoDoTexto = this.tamanhoDoTexto;

			objetoMenuDeRodape.corDeFundo = this.corDeFundo;
			// Hands over the builder's list itself, so items added to the builder after montar
			// also appear here, and menus from repeated montar calls share one list.
			objetoMenuDeRodape.setItens(itens);
			
			return objetoMenuDeRodape;
		}

		public MenuDeRodape.Construtor addItem(ItemDeMenuDeRodape item) {
			this.itens.add(item);
			return this;
		}

		public MenuDeRodape.Construtor comCorDeFundo(String corDeFundo) {
			this.corDeFundo = corDeFundo;
			return this;
		}
	}

}
