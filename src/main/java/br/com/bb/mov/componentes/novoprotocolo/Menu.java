package br.com.bb.mov.componentes.novoprotocolo;

/**
 * Deve ser utilizado apenas na definição de alguns protocolos. Faz com que, ao
 * executar a ação definida em um protocolo, a caixa de seleção seja habilitada.
 * Ao escolher uma das opções da caixa de seleção, o protocolo será alterado,
 * sendo que a seleção será mantida.
 */
public class Menu extends Protocolo {

	/**
	 * Returns null, not the TIPO constant.
	 */
	@Override
	protected String getTipo() {
		return null;
	}

	final String TIPO = "MENU";

	Protocolo protocolo;

	public Menu() {
		super();
	}

	public Menu(Protocolo protocolo) {
		super();
		setProtocolo(protocolo);
	}

	public Protocolo getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(Protocolo protocolo) {
		this.protocolo = protocolo;
	}

}
