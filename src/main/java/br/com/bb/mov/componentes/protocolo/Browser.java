package br.com.bb.mov.componentes.protocolo;

/**
 * Abrir Browser
 * 
 */
public class Browser extends Protocolo {

	private String url;

	/**
	 * Endereço url a ser aberto no browser
	 */
	public Browser paraAbrirAURL(String url) {
		this.url = url;
		return this;
	}

	@Override
	protected boolean protocoloEhValido() {
		// Only null is rejected; an empty URL yields "aparelho:browser?url=".
		return informou(this.url);
	}

	@Override
	public String montar() {
		// The URL is not encoded; a URL carrying its own query string merges with this one.
		return "aparelho:browser?url=" + this.url;
	}

}
