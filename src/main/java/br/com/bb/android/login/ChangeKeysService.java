package br.com.bb.android.login;

import android.content.Context;

import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.security.Crypto;
import br.com.bb.android.api.security.Key;
import br.com.bb.android.api.security.Tools;
import br.com.bb.android.login.exceptions.InvalidLoginDataException;
import br.com.bb.android.servicemanager.ServiceManager;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.security.KeyPair;

/**
 * Classe responsável por trocar chaves com o servidor e montar o objeto Key.
 */
public class ChangeKeysService {

	/**
	 * Path and query prefix for the key exchange; the hex public key is appended right after
	 * PUBLIC_KEY.
	 */
	private final String URL = "servico/ServicoSeguranca/sessionPubKey?";
	private final String PUBLIC_KEY = "clientpubkey=";
	
	private Context mContext;
	//par de chaves cuja chave pública será enviada ao servidor.
	private KeyPair mKey; 
	
	/**
	 * Esse construtor recebe o contexto como parâmetro.
	 * Ele chama o método responsável pela geração das chaves, 
	 * cada execução do construtor cria novas chaves.
	 * @param context Contexto utilizado nas requisições ao servidor.
	 */
	public ChangeKeysService(Context context) {
		mContext = context;
		// A fresh EC key pair per instance; the public half is sent to the server and the pair is
		// read back through getKeyPair.
		mKey = Crypto.generateECKeys();
	}

	/**
	 * Este método entra em contato com o servidor para trocar chaves públicas com o servidor,
	 *  ele faz isso através da montagem da url, coloca como parâmetro a chave pública gerada no construtor.
	 * As exceções da requisição são repassadas para que possam ser tratadas em outro lugar.
	 * @return Retorna objeto Key que contém a chave pública do servidor.
	 */
	public Key getKeysFromServer() throws MessageErrorException,
            ResponseWithErrorException, CouldNotCreateHttpConnectionToServerException,
            CouldNotDecompressResponseException, JsonMappingException,
            NetworkOutOfRangeException, JsonParseException, InvalidLoginDataException {
		// The X.509-encoded public key is hex-encoded, so it can be placed in the query string
		// without further escaping.
		String url = URL + PUBLIC_KEY + Tools.bytesToHex(mKey.getPublic().getEncoded());
		ServerRequest gsReq = ServerRequest.createAServerRequest().requestingOn(url).withinContext(mContext);
		
		ServiceManager<Key> serviceMgr = new ServiceManager<Key>(gsReq, new KeyParser(), mContext, "");
		serviceMgr.execute();
		
		return serviceMgr.getResult();
	}

	/**
	 * Método acessor para retornar o keyPair gerado no construtor.
	 * @return Retorna um objeto KeyPair.
	 */
	public KeyPair getKeyPair() {
		return mKey;
	}
}
