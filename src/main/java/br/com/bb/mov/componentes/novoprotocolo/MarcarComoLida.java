package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Marks the notification id as read using the given read type.
 */
public class MarcarComoLida extends Protocolo {

	@Override
	protected String getTipo() {
		return TIPO;
	}

	private final String TIPO = "MARCARCOMOLIDA";

	private String id; // Identificador da notificação que deverá ser marcada
						// como lida
	private String tipoDeLeitura; // Tipo de leitura da notificação

	public String getTipoDeLeitura() {
		return tipoDeLeitura;
	}

	public void setTipoDeLeitura(String tipoDeLeitura) {
		this.tipoDeLeitura = tipoDeLeitura;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
