/*
 * Jackson maps the balance response onto this class. The root name unwraps the outer object,
 * listaDetalhe fills the item list, and quantidadeRegistro fills the count.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("br.com.bb.gfp.operacao.gerarSaldosGerenciadorFinanceiroPessoalV1.bean.resposta.DadosRespostaGerarSaldosGerenciadorFinanceiroPessoal")
public class SeuDinheiroList {

	@JsonProperty("listaDetalhe")
	private List<SeuDinheiroItem> seuDinheiroItens;

	/**
	 * Stored exactly as received; the code does not check it against the list size.
	 */
	@JsonProperty("quantidadeRegistro")
	private int quantidadeRegistro;

	public List<SeuDinheiroItem> getSeuDinheiroItens() {
		return seuDinheiroItens;
	}

	public void setSeuDinheiroItens(List<SeuDinheiroItem> seuDinheiroItens) {
		this.seuDinheiroItens = seuDinheiroItens;
	}

	public void setQuantidadeRegistro(int quantidadeRegistro) {
		this.quantidadeRegistro = quantidadeRegistro;
	}

	public int getQuantidadeRegistro() {
		return quantidadeRegistro;
	}

	@Override
	public String toString() {
		return "SeuDinheiroList [seuDinheiroItens="
		+ seuDinheiroItens + "]";
	}
}
