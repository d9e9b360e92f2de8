/*
 * Lists protocol action names, each starting lower-case; valueOf is case-sensitive and throws
 * IllegalArgumentException on an unknown string, and widgetsInstalados and widgetInstalados are
 * separate constants.
 */
package br.com.bb.android.utils;

public enum ProtocoloEnum {
	abrirLeitorCodigoBarras,
	codigodebarras,
	abrirBBCode,
	qrcode,
	conteinerInstalados,
	conteinerInstalar,
	usuariosExcluir,
	usuariosLista,
	ligar, browser,
	widgetsInstalar,
	widgetsInstalados,
	
	widgetsRemover,
	aplicacaoNativa,
	atribuirContexto,
	executarAcaoNoContexto,
	usuariosListaPJ,
	usuariosExcluirPJ,
	alteraNotificacao,
	rodape,
	sair,
	abrirAlerta,
	abrirMenuComprovante,
	executarAcao,
	widgetInstalados,
	nfc,
	saqueMovel,
	capturaChequeCompe,
	marcarComoLido
}
