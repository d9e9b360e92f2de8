/*
 * Maps action protocol names to executor class names and returns a shared executor for an action.
 * The constructor fills a static name-to-class table. obterExecutor looks up the action, falling
 * back to the default entry for null, empty or unknown actions, then loads the class by reflection
 * on first use and caches the instance by class name. Several actions map to one class, so they
 * also share one executor instance, and lookup or load failures are logged and give null.
 */
package br.com.bb.android.factory;

import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.ExecutorEnum;
import br.com.bb.android.utils.ProtocoloEnum;
import br.com.bb.android.utils.UtilString;

import java.util.HashMap;
import java.util.Map;

public final class AcaoParseFactory extends BaseFactory {

	private static AcaoParseFactory builderFactory;
	/**
	 * Prefix joined with each enum name to form the fully qualified class name that Class.forName
	 * loads; a name not matching a class in this package fails at load time.
	 */
	private final static String PACKAGE = "br.com.bb.android.service.acaoparse.";
	private final static Map<String, String> mapBuilderImpl = new HashMap<String, String>();
	/**
	 * Cache of created executors keyed by full class name, so an instance is reused for every
	 * action mapped to that class.
	 */
	private final static Map<String, ExecutorAcao> mapExecutorImpl = new HashMap<String, ExecutorAcao>();
	private static final String DEFAULT = "default";

	private AcaoParseFactory() {
		populaMapa();
	}

	public static AcaoParseFactory getInstancia() {
		if (builderFactory == null) {
			builderFactory = new AcaoParseFactory();
		}
		return builderFactory;
	}

	/**
	 * For example, both abrirLeitorCodigoBarras and codigodebarras resolve to PACKAGE plus
	 * ExecutorCodigoDeBarraImpl, so they receive the same cached executor.
	 */
	private void populaMapa() {
		mapBuilderImpl.put(ProtocoloEnum.abrirLeitorCodigoBarras.toString(), PACKAGE + 
				ExecutorEnum.ExecutorCodigoDeBarraImpl.toString());	
		mapBuilderImpl.put(ProtocoloEnum.codigodebarras.toString(), PACKAGE + 
				ExecutorEnum.ExecutorCodigoDeBarraImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.abrirBBCode.toString(), PACKAGE + 
				ExecutorEnum.ExecutorBBCodeImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.qrcode.toString(), PACKAGE + 
				ExecutorEnum.ExecutorQRCodeImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.conteinerInstalados.toString(), PACKAGE + 
				ExecutorEnum.ExecutorAplicativoImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.conteinerInstalar.toString(), PACKAGE + 
				ExecutorEnum.ExecutorAplicativoImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.usuariosExcluir.toString(), PACKAGE + 
				ExecutorEnum.ExecutorContaImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.usuariosLista.toString(), PACKAGE + 
				ExecutorEnum.ExecutorContaImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.ligar.toString(), PACKAGE + 
				ExecutorEnum.ExecutorLigarImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.browser.toString(), PACKAGE +
				ExecutorEnum.ExecutorBrowserImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.widgetsInstalar.toString(), PACKAGE +
				ExecutorEnum.ExecutorWidgetImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.widgetsInstalados.toString(), PACKAGE +
				ExecutorEnum.ExecutorWidgetImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.widgetsRemover.toString(), PACKAGE +
				ExecutorEnum.ExecutorWidgetImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.aplicacaoNativa.toString(), PACKAGE +
				ExecutorEnum.ExecutorAplicacaoNativaImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.atribuirContexto.toString(), PACKAGE +
				ExecutorEnum.ExecutorTrocaContextoImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.executarAcaoNoContexto.toString(), PACKAGE +
				ExecutorEnum.ExecutorAcaoNoContextoImpl.toString());		
		mapBuilderImpl.put(ProtocoloEnum.usuariosListaPJ.toString(), PACKAGE +
				ExecutorEnum.ExecutorContaPJImpl.toString());	
		mapBuilderImpl.put(ProtocoloEnum.usuariosExcluirPJ.toString(), PACKAGE +
				ExecutorEnum.ExecutorContaPJImpl.toString());	
		mapBuilderImpl.put(ProtocoloEnum.alteraNotificacao.toString(), PACKAGE +
				ExecutorEnum.ExecutorContaImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.rodape.toString(), PACKAGE +
				ExecutorEnum.ExecutorAcaoRodapeImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.sair.toString(), PACKAGE +
				ExecutorEnum.ExecutorSairImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.abrirAlerta.toString(), PACKAGE +
				ExecutorEnum.ExecutorJanelaDeDialogoImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.abrirMenuComprovante.toString(), PACKAGE +
				ExecutorEnum.ExecutorMenuComprovanteImpl.toString());		
		mapBuilderImpl.put(ProtocoloEnum.nfc.toString(), PACKAGE +
				ExecutorEnum.ExecutorNfcImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.saqueMovel.toString(), PACKAGE +
				ExecutorEnum.ExecutorSaqueMovelImpl.toString());	
		mapBuilderImpl.put(ProtocoloEnum.capturaChequeCompe.toString(), PACKAGE +
				ExecutorEnum.ExecutorCapturaChequeImpl.toString());
		mapBuilderImpl.put(ProtocoloEnum.marcarComoLido.toString(), PACKAGE +
				ExecutorEnum.ExecutorMarcarComoLidoImpl.toString());
		// Fallback entry that validarAcao selects for any action missing from the table.
		mapBuilderImpl.put(DEFAULT, PACKAGE+ExecutorEnum.ExecutorDefaultImpl.toString());
	}

	public ExecutorAcao obterExecutor(String acao) throws BaseException {

		ExecutorAcao executorAcao = null;
		try {
			// An empty or unregistered action becomes DEFAULT here, so nomeImpl is the default
			// executor's class name rather than null.
			String nomeImpl = mapBuilderImpl.get(validarAcao(acao));
			if(mapExecutorImpl.containsKey(nomeImpl)){
				executorAcao = mapExecutorImpl.get(nomeImpl);
			}else{
				// newInstance needs an accessible no-argument constructor; a missing class, failed
				// construction or bad cast throws and is caught below.
				executorAcao = (ExecutorAcao) Class.forName(nomeImpl).newInstance();
				mapExecutorImpl.put(nomeImpl, executorAcao);
			}
		} catch (Exception e) {
			// Any exception is only logged, so callers must handle a null executor.
			this.getLogger().log(e);
		}
		return executorAcao ;
	}

	private String validarAcao(String acao) {
		// The action is returned unchanged only when it is non-empty and registered.
		return (UtilString.isNullOrEmpty(acao) || !mapBuilderImpl.containsKey(acao))? DEFAULT : acao;
	}
}
