package br.com.bb.mov.componentes.util.nfc;

/**
 * Only one type is defined.
 */
public enum TipoTransacaoNFC {
	/**Transferência entre contas*/
	TRANSFERENCIA_ENTRE_CONTAS;
}
