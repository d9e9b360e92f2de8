/*
 * Holds three plain strings: a component name, one of its attribute names and a value for that
 * attribute. Each has a getter and setter, and none is checked.
 */
package br.com.bb.mov.componentes;

public class Alvo {

	String nomeDoComponente, nomeDoAtributo, valorDoAtributo;

	public String getNomeDoComponente() {
		return nomeDoComponente;
	}

	public void setNomeDoComponente(String nomeDoComponente) {
		this.nomeDoComponente = nomeDoComponente;
	}

	public String getNomeDoAtributo() {
		return nomeDoAtributo;
	}

	public void setNomeDoAtributo(String nomeDoAtributo) {
		this.nomeDoAtributo = nomeDoAtributo;
	}

	public String getValorDoAtributo() {
		return valorDoAtributo;
	}

	public void setValorDoAtributo(String valorDoAtributo) {
		this.valorDoAtributo = valorDoAtributo;
	}
}
