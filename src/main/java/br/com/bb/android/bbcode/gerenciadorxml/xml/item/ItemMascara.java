package br.com.bb.android.bbcode.gerenciadorxml.xml.item;

/**
 * Máscara de formatação identificada pelo nome.
 */
public class ItemMascara {

	private String nome;

	private String mascara;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}
}
