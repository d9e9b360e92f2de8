/*
 * Holds one balance line that Jackson fills from the mapped JSON properties; the legend colour is
 * set afterwards through its setter. The natural order sorts by signed balance from largest to
 * smallest, where a nature indicator of "D" makes the balance negative.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SeuDinheiroItem implements Comparable<SeuDinheiroItem> {

	private static final String SIM = "S";

	@JsonProperty("codigoModalidade")
	private int codigo;

	@JsonProperty("codigoProduto")
	private int codigoProduto;
	
	@JsonProperty("textoSaldo")
	private String nomeTipoConta;
	
	@JsonProperty("valorSaldo")
	private Double saldo;

	private int corLegenda;

	@JsonProperty("indicadorNaturezaSaldo")
	private String indicadorNaturezaSaldo;

	@JsonProperty("indicadorVisualizacao")
	private String indicadorVisualizacao;
	
	public int getCodigoProduto() {
		return codigoProduto;
	}

	public String getIndicadorNaturezaSaldo() {
		return indicadorNaturezaSaldo;
	}

	public String getNomeTipoConta() {
		return nomeTipoConta;
	}

	public Double getSaldo() {
		return saldo;
	}
	
	public void setSaldo(Double saldo) {
		this.saldo = saldo;
	}

	public int getCodigo() {
		return codigo;
	}
	
	public int getCorLegenda() {
		return corLegenda;
	}
	
	public void setCorLegenda(int corLegenda) {
		this.corLegenda = corLegenda;
	}

	@Override
	public String toString() {
		return "SeuDinheiroItem [codigo=" + codigo + ", nomeTipoConta="
		+ nomeTipoConta + ", saldo=" + saldo +", indicadorVisualizacao=" + indicadorVisualizacao + "]";
	}

	public String getIndicadorVisualizacao() {
		return indicadorVisualizacao;
	}

	public void setIndicadorVisualizacao(String indicadorVisualizacao) {
		this.indicadorVisualizacao = indicadorVisualizacao;
	}

	@Override
	public int compareTo(SeuDinheiroItem another) {

		Double valorAtual = this.saldo;
		if("D".equalsIgnoreCase(this.indicadorNaturezaSaldo)){
			valorAtual = valorAtual * (-1);
		}

		Double valorNovo = another.getSaldo();
		if("D".equalsIgnoreCase(another.getIndicadorNaturezaSaldo())){
			valorNovo = valorNovo * (-1);
		}
		return valorNovo.compareTo(valorAtual);
	}
}
