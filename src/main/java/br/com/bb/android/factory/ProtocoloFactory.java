/*
 * Maps a protocol type string to an executor class name, creates a fresh executor by reflection on
 * each request, and has it parse a JSON payload into a Protocolo. The map is static and is filled
 * when the single instance is first created through getInstance.
 */
package br.com.bb.android.factory;

import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.service.protocolo.ProtocoloBase;
import br.com.bb.android.utils.ExecutorProtocoloEnum;

import java.util.HashMap;
import java.util.Map;

public class ProtocoloFactory extends BaseFactory {
	
	private static ProtocoloFactory instance;
	
	private static final Map<String, String> mapExecutor = new HashMap<String, String>();
	private static final String PACKAGE = "br.com.bb.android.service.protocolo.";

	/**
	 * Construtor
	 */
	private ProtocoloFactory() {
		populaMapa();
	}

	/**
	 * Retorna a instancia da classe.
	 * 
	 * @return uma instancia de ProtocoloFactory.
	 */
	public static ProtocoloFactory getInstance() {
		if (instance == null) {
			instance = new ProtocoloFactory();
		}
		return instance;
	}

	private void populaMapa() {
		mapExecutor.put("ABRIRBBCODE", PACKAGE + ExecutorProtocoloEnum.ProtocoloBBCodeImpl.toString());
		mapExecutor.put("BBCODEKEYREGISTER", PACKAGE + ExecutorProtocoloEnum.ProtocoloBBcodeKeyRegisterImpl.toString());
	}

	public ProtocoloBase obterExecutor(String tipo) {
		ProtocoloBase executorProtocolo = null;
		
		try {
			String nomeImpl = mapExecutor.get(tipo);
			// An unmapped type gives a null name, which makes Class.forName throw; any failure is
			// logged and null is returned instead of propagating.
			executorProtocolo = (ProtocoloBase)Class.forName(nomeImpl).newInstance();
		} catch (Exception e) {
			getLogger().log(e);
		}
		return executorProtocolo;
	}

	public Protocolo obterProtocolo(String tipo, String json) {
		Protocolo protocolo = null;
		
		ProtocoloBase mBase = obterExecutor(tipo);
		
		// A null executor means an unknown type or a failed instantiation, so the JSON is left
		// unparsed and null is returned.
		if (mBase != null) {
			protocolo = mBase.getProtocoloParseado(json);
		}
		return protocolo;
	}
}
