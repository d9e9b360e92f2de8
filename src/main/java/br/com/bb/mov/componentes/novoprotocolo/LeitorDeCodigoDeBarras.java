/*
 * Protocol for opening a code reader, with a reading type (ITF or QRCODE), an action string and a
 * parameter-name string; getTipo reports ABRIRLEITORDECODIGODEBARRAS.
 */
package br.com.bb.mov.componentes.novoprotocolo;

public class LeitorDeCodigoDeBarras extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	final String TIPO = "ABRIRLEITORDECODIGODEBARRAS";

	/**
	 * These fields are package-private, so classes in the same package can read them without the
	 * getters. Nothing sets them by default, so all three start null.
	 */
	TipoDeCodigo tipoDeLeitura;
	String acao;
	String nomeParametroCodigo;

	public void setTipoDeLeitura(TipoDeCodigo tipoDeLeitura) {
		this.tipoDeLeitura = tipoDeLeitura;
	}

	public TipoDeCodigo getTipoDeLeitura() {
		return tipoDeLeitura;
	}

	public void setAcao(String acao) {
		this.acao = acao;
	}

	public String getAcao() {
		return acao;
	}

	public void setNomeParametroCodigo(String nomeParametroCodigo) {
		this.nomeParametroCodigo = nomeParametroCodigo;
	}

	public String getNomeParametroCodigo() {
		return nomeParametroCodigo;
	}

	public enum TipoDeCodigo {
		ITF, // Leitura de Código de Barras
		QRCODE // Leitura de QRCODE
	}

}
