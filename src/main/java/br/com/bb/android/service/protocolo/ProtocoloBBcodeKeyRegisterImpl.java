/*
 * Handles the "BBCODEKEYREGISTER" protocol, which stores up to two keys and can then run a nested
 * protocol. getProtocoloParseado builds a BBCodeKeyRegister from JSON, and processaProtocolo acts
 * on it. ProtocoloFactory is used both to parse the nested protocol by its type and to find the
 * executor that runs it.
 */
package br.com.bb.android.service.protocolo;

import android.app.Activity;

import br.com.bb.android.bbcode.dao.KeysDAO;
import br.com.bb.android.customs.builder.protocolo.BBCodeKeyRegister;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.factory.ProtocoloFactory;
import br.com.bb.android.json.AtributoJSON;

import org.json.JSONObject;

public class ProtocoloBBcodeKeyRegisterImpl extends ProtocoloBase {

	@Override
	public void processaProtocolo(Activity activity, Protocolo protocolo) {

		BBCodeKeyRegister bbcodeKeyRegisterProt = (BBCodeKeyRegister) protocolo;
		
		// A key is stored only if it is non-empty and none is stored yet under its name, so this
		// protocol never replaces an existing key. The first argument of salvarChave is true for
		// k1 and false for k2.
		if(isChaveValida(bbcodeKeyRegisterProt.getChaveK1()) && !KeysDAO.existeChaveCadastrada(activity,"k1")){
			KeysDAO.salvarChave(true, activity,bbcodeKeyRegisterProt.getChaveK1());
		}
		
		if(isChaveValida(bbcodeKeyRegisterProt.getChaveK2()) && !KeysDAO.existeChaveCadastrada(activity,"k2") ){
			KeysDAO.salvarChave(false, activity,bbcodeKeyRegisterProt.getChaveK2());			
		}
		
		Protocolo protocoloInterno = bbcodeKeyRegisterProt.getProtocoloInterno();

		// The nested protocol runs after the key registration, whether or not any key was saved.
		if (protocoloInterno != null) {
			ProtocoloFactory.getInstance().obterExecutor(protocoloInterno.getTipo()).processaProtocolo(activity, protocoloInterno);
		}		
	}
	
	@Override
	public String getTipo() {
		return "BBCODEKEYREGISTER";
	}

	private boolean isChaveValida(String chave){
		return chave != null && !chave.equalsIgnoreCase("");
	}

	@Override
	public Protocolo getProtocoloParseado(String protocolo) {
		BBCodeKeyRegister keyRegister = new BBCodeKeyRegister();

		try {
			JSONObject jsonObject = new JSONObject(protocolo);

			if (!jsonObject.isNull(AtributoJSON.chavek1.toString())) {
				keyRegister.setChaveK1(jsonObject.getString(AtributoJSON.chavek1.toString()));
			}
			if (!jsonObject.isNull(AtributoJSON.chavek2.toString())) {
				keyRegister.setChaveK2(jsonObject.getString(AtributoJSON.chavek2.toString()));
			}

			// The nested protocol comes as a JSON string value. It is parsed once here only to
			// read its TIPO, and the factory is then given the raw string to parse fully.
			if (!jsonObject.isNull(AtributoJSON.protocolo.toString())) {
				String jsonProtocoloInterno = jsonObject.getString(AtributoJSON.protocolo.toString());
				JSONObject objetoProtocoloInterno = new JSONObject(jsonProtocoloInterno);
				String tipoProtocoloInterno = objetoProtocoloInterno.getString(AtributoJSON.TIPO.toString());
				Protocolo protocoloInterno = ProtocoloFactory.getInstance().obterProtocolo(tipoProtocoloInterno, jsonProtocoloInterno);
				keyRegister.setProtocoloInterno(protocoloInterno);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return keyRegister;
	}
	
}
