/*
 * Builds the aparelho:aplicacaoNativa command from a URL scheme and a store URL. Both are set
 * through chained builder calls, and both are required before toString succeeds.
 */
package br.com.bb.mov.componentes.protocolo;

/**
 * Abrir Aplicação Nativa
 * 
 */
public class AbrirAplicacaoNativa extends Protocolo {

	private String loja;
	private String urlScheme;

	public AbrirAplicacaoNativa queUrlDaLojaEh(String loja) {
		this.loja = loja;
		return this;
	}

	public AbrirAplicacaoNativa comUrlScheme(String url) {
		this.urlScheme = url;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		return informou(urlScheme) && informou(loja);
	}

	@Override
	protected String montar() {
		// Both values are appended as given, with no URL encoding.
		return "aparelho:aplicacaoNativa?url=" + urlScheme + "&loja=" + loja;
	}
}
