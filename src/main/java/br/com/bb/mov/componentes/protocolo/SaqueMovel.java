/*
 * Builds the aparelho:saqueMovel command from seven string fields, set through chained com methods
 * that delegate to the public setters. Four of the fields are required by protocoloEhValido.
 * montar reads every field back through the getters, so a subclass that overrides a getter changes
 * both the check and the output.
 */
package br.com.bb.mov.componentes.protocolo;

import br.com.bb.mov.componentes.util.CodificadorURL;

/**
 * Usado para informar ao cliente Mobile que deve ser feito um saque móvel com
 * determinados dados.
 * 
 */
public class SaqueMovel extends Protocolo {

	private String operacao;
	private String agencia;
	private String conta;
	private String numeroDoTicket;
	private String data;
	private String valor;
	private String acaoRetorno;

	public SaqueMovel comOperacao(String operacao) {
		setOperacao(operacao);
		return this;
	}

	public SaqueMovel comAgencia(String agencia) {
		setAgencia(agencia);
		return this;
	}

	public SaqueMovel comConta(String conta) {
		setConta(conta);
		return this;
	}

	public SaqueMovel comNumeroDoTicket(String numeroDoTicket) {
		setNumeroDoTicket(numeroDoTicket);
		return this;
	}

	public SaqueMovel comData(String data) {
		setData(data);
		return this;
	}

	public SaqueMovel comValor(String valor) {
		setValor(valor);
		return this;
	}

	public SaqueMovel comAcaoRetorno(String acaoRetorno) {
		setAcaoRetorno(acaoRetorno);
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		// numeroDoTicket, data and valor are optional; only operacao, agencia, conta and
		// acaoRetorno must be non-null.
		return informou(getOperacao()) && informou(getAgencia()) && informou(getConta()) && informou(getAcaoRetorno());
	}

	@Override
	protected String montar() {
		String operacao = getOperacao();
		String agencia = getAgencia();
		String conta = getConta();
		// An unset optional field is still emitted, for example as numeroDoTicket=null, because
		// Java string concatenation turns null into that text.
		String numeroDoTicket = getNumeroDoTicket();
		String data = getData();
		String valor = getValor();

		// Only acaoRetorno passes through CodificadorURL.encode; the other six values are
		// concatenated as given, in the fixed order below.
		String acaoRetorno = "&acaoRetorno=" + CodificadorURL.encode(getAcaoRetorno());

		return "aparelho:saqueMovel?operacao=" + operacao + "&agencia=" + agencia + "&conta=" + conta + "&numeroDoTicket="
				+ numeroDoTicket + "&data=" + data + "&valor=" + valor + acaoRetorno;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String operacao) {
		this.operacao = operacao;
	}

	public String getAgencia() {
		return agencia;
	}

	public void setAgencia(String agencia) {
		this.agencia = agencia;
	}

	public String getConta() {
		return conta;
	}

	public void setConta(String conta) {
		this.conta = conta;
	}

	public String getNumeroDoTicket() {
		return numeroDoTicket;
	}

	public void setNumeroDoTicket(String numeroDoTicket) {
		this.numeroDoTicket = numeroDoTicket;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public String getAcaoRetorno() {
		return acaoRetorno;
	}

	public void setAcaoRetorno(String acaoRetorno) {
		this.acaoRetorno = acaoRetorno;
	}

}
