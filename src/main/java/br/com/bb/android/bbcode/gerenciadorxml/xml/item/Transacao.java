package br.com.bb.android.bbcode.gerenciadorxml.xml.item;

import java.util.ArrayList;
import java.util.List;

/**
 * Transação de uma tela: código, título e os campos exibidos.
 */
public class Transacao {

	private String codigo;

	private String titulo;

	private List<ItemTransacao> campos;

	public Transacao() {
		campos = new ArrayList<ItemTransacao>();
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public List<ItemTransacao> getCampos() {
		return campos;
	}

	public void setCampos(List<ItemTransacao> campos) {
		this.campos = campos;
	}

	public void addCampo(ItemTransacao campo) {
		campos.add(campo);
	}
}
