/*
 * Lists executor identifiers whose names all end in Impl; name() returns the exact spelling, such
 * as "ExecutorNfcImpl", and ordinal() follows declaration order, so inserting a constant shifts
 * the ordinals after it.
 */
package br.com.bb.android.utils;

public enum ExecutorEnum {
	ExecutorCodigoDeBarraImpl,
	ExecutorBBCodeImpl,
	ExecutorQRCodeImpl,
	ExecutorAplicativoImpl,
	ExecutorContaImpl,
	ExecutorLigarImpl,
	ExecutorBrowserImpl,
	ExecutorWidgetImpl,
	ExecutorAplicacaoNativaImpl,
	ExecutorTrocaContextoImpl,
	ExecutorAcaoNoContextoImpl,
	ExecutorContaPJImpl,
	ExecutorAcaoRodapeImpl,
	ExecutorSairImpl,
	ExecutorJanelaDeDialogoImpl,
	ExecutorMenuComprovanteImpl,
	ExecutorDefaultImpl,
	ExecutorNfcImpl,
	ExecutorSaqueMovelImpl,
	ExecutorCapturaChequeImpl,
	ExecutorMarcarComoLidoImpl
	
}
