package br.com.bb.android.dto;

import br.com.bb.android.contrato.Menu;

/**
 * Entry of the iconic menu: icon, text, action and the hash of the icon image.
 */
public class IconeDTO implements Menu {

	private int id;
	private String icon;
	private String texto;
	private String acao;
	private String hash;

	@Override
	public int getId() {
		return id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getIcon() {
		return icon;
	}

	@Override
	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String getTexto() {
		return texto;
	}

	@Override
	public void setTexto(String texto) {
		this.texto = texto;
	}

	@Override
	public String getAcao() {
		return acao;
	}

	@Override
	public void setAcao(String acao) {
		this.acao = acao;
	}

	@Override
	public String getHash() {
		return hash;
	}

	@Override
	public void setHash(String hash) {
		this.hash = hash;
	}
}
