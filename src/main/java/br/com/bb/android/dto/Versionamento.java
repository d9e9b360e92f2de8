package br.com.bb.android.dto;

/**
 * Version of a server screen: the screen name and the hash of its content.
 */
public class Versionamento {

	private String nomeTela;
	private String hashTela;

	public String getNomeTela() {
		return nomeTela;
	}

	public void setNomeTela(String nomeTela) {
		this.nomeTela = nomeTela;
	}

	public String getHashTela() {
		return hashTela;
	}

	public void setHashTela(String hashTela) {
		this.hashTela = hashTela;
	}
}
