/*
 * Lists protocol handler identifiers spelled as class simple names ending in Impl; appending
 * name() to Constantes.PACOTE_PROTOCOLO yields a fully qualified name such as
 * br.com.bb.android.service.protocolo.ProtocoloSairImpl. Enum.valueOf matches the spelling
 * exactly, including ProtocoloWidgtesInstaladosImpl as written.
 */
package br.com.bb.android.utils;

public enum ExecutorProtocoloEnum {
	ProtocoloAbrirAlertaImpl,
	ProtocoloAbrirLeitorCodigoBarrasImpl,
	ProtocoloAbrirSelecaoFotoImpl,
	ProtocoloAcaoImpl,
	ProtocoloAplicacaoNativaImpl,
	ProtocoloAplicativosInstaladosImpl,
	ProtocoloAtribuirContextoImpl,
	ProtocoloBBCodeImpl,
	ProtocoloBrowserImpl,
	ProtocoloDesinstalarAplicativoImpl,
	
	ProtocoloExcluirUsuarioPFImpl,
	ProtocoloInstalarAplicativoImpl,
	ProtocoloInstalarWidgetImpl,
	ProtocoloLigarImpl,
	ProtocoloListaDeUsuarioImpl,
	ProtocoloListaDeUsuarioPjImpl,
	ProtocoloLocalImpl,
	ProtocoloMarcarComoLidaImpl,
	ProtocoloNfcImpl,
	ProtocoloSairImpl,
	ProtocoloSaqueMovelImpl,
	ProtocoloWidgtesInstaladosImpl,
	ProtocoloAbrirMenuComprovanteImpl,
	ProtocoloExcluirUsuarioPJImpl,
	ProtocoloCapturaChequeCompeImpl,
	ProtocoloExecutarAcaoNoContextoImpl,
	ProtocoloWidgetsRemoverImpl,
	ProtocoloBBcodeKeyRegisterImpl
}
