/*
 * Identifies a product by its code and modality and carries a display text. Equality and hashing
 * use only the code and the modality, so two instances that differ only in text are equal.
 */
package br.com.bb.android.minhasfinancas.bean;

import java.io.Serializable;

public class ProdutoModalidade implements Serializable {
	int codigoProduto;
	int modalidadeProduto;
	String textoModalidade;

	/**
	 * The numeroConta and modalidadeConta parameters fill codigoProduto and modalidadeProduto.
	 * There is no no-argument constructor.
	 */
	public ProdutoModalidade(int numeroConta, int modalidadeConta, String textoModalidade) {
		super();
		this.codigoProduto = numeroConta;
		this.modalidadeProduto = modalidadeConta;
		this.textoModalidade = textoModalidade;
	}

	public void setModalidadeProduto(int modalidadeProduto) {
		this.modalidadeProduto = modalidadeProduto;
	}

	public int getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(int codigoProduto) {
		this.codigoProduto = codigoProduto;
	}

	public int getModalidadeProduto() {
		return modalidadeProduto;
	}

	public String getTextoModalidade() {
		return textoModalidade;
	}

	public void setTextoModalidade(String textoModalidade) {
		this.textoModalidade = textoModalidade;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ProdutoModalidade that = (ProdutoModalidade) o;

		if (codigoProduto != that.codigoProduto) return false;
		if (modalidadeProduto != that.modalidadeProduto) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = codigoProduto;
		result = 31 * result + modalidadeProduto;
		return result;
	}
}
