package br.com.bb.android.customs.builder.view;

/**
 * 
 * Classe abstrata que serve com marca para novos tipos de protocolo.
 * 
 */
public abstract class  Protocolo extends br.com.bb.mov.componentes.novoprotocolo.Protocolo {
	
	/**
	 * Marker type for the new protocol kinds; subclasses may wrap another protocol through the
	 * inner protocol accessors.
	 */
	public abstract Protocolo getProtocoloInterno();

	public abstract void setProtocoloInterno(Protocolo protocoloInterno);

	@Override
	public abstract String getTipo();
}
