/*
 * Holds the transactional menu as Jackson binds it from JSON. The item list comes from
 * listaDeItensDoMenu and a hash string from hashMenu. @JsonRootName names menuTransacional as the
 * wrapping key, which applies when the mapper wraps or unwraps root values.
 */
package br.com.bb.mov.servico.menu.transacional;

import br.com.bb.android.parser.facebank.GenericBean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Entidade que mantem a informacao do menu transacional.
 *
 *
 */
@JsonRootName("menuTransacional")
public class InfoMenuTransacional extends GenericBean {

	/**
	 * Top-level items. Each ItemDeMenuTransacional can nest further items under subitemDeMenu.
	 */
	@JsonProperty("listaDeItensDoMenu")
	private List<ItemDeMenuTransacional> mListaDeItensDoMenu;

	/**
	 * Kept as received. No code here computes or checks the hash.
	 */
	@JsonProperty("hashMenu")
	private String mHashMenu;

	/**
	 * Construtor para remontar o objeto quando inflado.
	 */
	public InfoMenuTransacional() {
	}

	public InfoMenuTransacional(List<ItemDeMenuTransacional> listaDeItensDoMenu) {
		setListaDeItensDoMenuTransacional(listaDeItensDoMenu);
	}

	public List<ItemDeMenuTransacional> getListaDeItensDoMenuTransacional() {
		return mListaDeItensDoMenu;
	}

	public void setListaDeItensDoMenuTransacional(List<ItemDeMenuTransacional> listaDeItensDoMenu) {
		this.mListaDeItensDoMenu = listaDeItensDoMenu;
	}

	public String getHashMenu() { return mHashMenu;}

	public void setHashMenu(String hash) { this.mHashMenu = hash;}

}
