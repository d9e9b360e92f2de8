package br.com.bb.mov.componentes;

/**
 * Tipo do item marcado como lido pelo protocolo "aparelho:marcarComoLido"; o aparelho trata o tipo
 * notificação, marcando como visualizada a notificação do id informado.
 */
public enum EnumTipoMarcarComoLido {

	NOTIFICACAO("tipoNotificacao");

	private final String tipo;

	EnumTipoMarcarComoLido(String tipo) {
		this.tipo = tipo;
	}

	/**
	 * Valor do parâmetro "tipo" do protocolo.
	 */
	public String getTipo() {
		return this.tipo;
	}
}
