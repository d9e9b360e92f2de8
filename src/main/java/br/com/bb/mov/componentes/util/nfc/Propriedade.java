/*
 * Lists NFC property keys, each bound to a two-letter code that both getValor and toString return
 * in place of the constant name.
 */
package br.com.bb.mov.componentes.util.nfc;

public enum Propriedade {
	DESCRICAO("ds"),
	ACAO("ac"),
	TITULARIDADE("tt"),
	AGENCIA("ag"),
	CONTA_CORRENTE("cc"),
	TIPO("tp"),
	PARAMETROS("pr"),
	VERSAO("vs"),
	URL_IMAGEM("ui"),
	HASH_IMAGEM("hi");
	
	private String valor;
	
	private Propriedade( String valor ) {
		this.valor = valor;
	}

	/**
	 * @return the valor
	 */
	public String getValor() {
		return valor;
	}
	
	@Override
	public String toString() {
		// For example, concatenating AGENCIA yields "ag".
		return valor;
	}
}
