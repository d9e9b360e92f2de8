package br.com.bb.android.login;

import android.content.Context;

import br.com.bb.android.AppParam;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.api.connector.Connector;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.security.Crypto;
import br.com.bb.android.api.security.Key;
import br.com.bb.android.api.security.Tools;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.bbcode.criptografia.Base64;
import br.com.bb.android.login.exceptions.InvalidLoginDataException;
import br.com.bb.android.notifications.NotificationRegistrationController;
import br.com.bb.android.servicemanager.ServiceManager;
import br.com.bb.android.util.Constants;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.SecretKey;

/**
 * Classe que possui métodos relacionados a operações de login
 */

public class LoginService{

	/**
	 * Log tag for this class; the logout errors are logged under it.
	 */
	public static final String TAG = LoginService.class.getSimpleName();
	/**
	 * Holds the notification registration id from the most recent authentication call. Every login
	 * request built afterwards sends this value.
	 */
	public static String REGISTRATION_ID_IN_LOGIN = "";
	private static final int BRANCH_SIZE_LIMIT = 5;
	private static final int ACCOUNT_SIZE_LIMIT = 12;
	private static final int PASSWORD_SIZE_LIMIT = 8;
	private static final String PAYLOAD = "$$_payload";
	private static final String IV = "$$_iv";
	/**
	 * Selects which login path accountUserAuthenticate takes. It is false here, so only the
	 * plain-parameter request is sent unless this is changed.
	 */
	private static boolean turnOnCrypto = false;
	
	/**
	 * Verifica se os dados digitados nos campos de agência, conta e senha estão corretos. 
	 * Se não estiverem, uma exceção é disparada
	 * @param clientAccount		Conta preenchida pelo usuário para validação
	 * @throws InvalidLoginDataException Caso algum dado da conta esteja inválido
	 */
	public static void validateLoginService(ClientAccount clientAccount, String passwordAccount) throws InvalidLoginDataException{
		// Branch must be non-null and non-empty. After keeping only digits it may have at most 5
		// characters, so "1234-5" (5 digits) passes and "123456" fails. The digit count is
		// checked, not the raw length, so separators do not count.
		if(clientAccount==null || clientAccount.getClientBranch()==null || clientAccount.getClientBranch().length()==0 || StringUtil.retrieveOnlyNumbers(clientAccount.getClientBranch()).length()>BRANCH_SIZE_LIMIT){
			throw new InvalidLoginDataException();
		}
		// Same rule for the account number with a 12-digit limit. An empty string is rejected
		// before any digit filtering.
		if(clientAccount.getAccountNumber()==null || clientAccount.getAccountNumber().length()==0 || StringUtil.retrieveOnlyNumbers(clientAccount.getAccountNumber()).length()>ACCOUNT_SIZE_LIMIT){
			throw new InvalidLoginDataException();
		}
		// Password must be exactly 8 characters. The raw length is checked with no digit
		// filtering, so "1234567" and "123456789" both fail.
		if(passwordAccount==null || passwordAccount.length()!=PASSWORD_SIZE_LIMIT || passwordAccount.length()>PASSWORD_SIZE_LIMIT){
			throw new InvalidLoginDataException();
		}
	}	
	
	/**
	 * Chama o serviço de autenticação do servidor para verificar a conta digitada pelo usuário.
	 * @param context		O contexto da aplicação
	 * @param clientAccount	A conta do cliente a ser validada. Deve ser preenchida de acordo com os campos informados na tela.
	 * @param password		Senha digitada
	 * @return	Um objeto com os dados da conta autenticada
	 * @throws MessageErrorException 
	 * @throws NetworkOutOfRangeException 
	 * @throws CouldNotCreateHttpConnectionToServerException 
	 * @throws ResponseWithErrorException 
	 * @throws InvalidLoginDataException 
	 * @throws JsonMappingException 
	 * @throws JsonParseException 
	 * @throws CouldNotDecompressResponseException 
	 */
	public static SegmentedClientAccount accountUserAuthenticate(Context context, ClientAccount clientAccount, String password) throws NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException, ResponseWithErrorException, InvalidLoginDataException, CouldNotDecompressResponseException, JsonParseException, JsonMappingException, MessageErrorException{
		
		// Validation runs first, so no registration or network call happens for malformed input.
		validateLoginService(clientAccount, password);
		// The registration id is refreshed before either request is built, because both paths read
		// REGISTRATION_ID_IN_LOGIN.
		REGISTRATION_ID_IN_LOGIN = new NotificationRegistrationController(context).tryRegistrationId();
		SegmentedClientAccount accountUser;
		if(turnOnCrypto){
			// Encrypted path: fetch the server's key, derive a shared secret from the local
			// private key and the server public key, and send the login parameters only as an
			// encrypted payload plus its IV.
			ChangeKeysService changeKeys = new ChangeKeysService(context);
			Key key = changeKeys.getKeysFromServer();
			
			// A new IV is generated for each login. It travels Base64-encoded in the IV parameter
			// so the server can decrypt the payload.
			byte[] iv = Tools.generateIv();
			
			// The full plain request is built only to reuse its parameter map as the text to
			// encrypt. It is never sent itself.
			ServerRequest serverRequestForEncryptedPayload = getServerRequest(context, clientAccount, password);
			String payloadFormat= Tools.getPayloadFromParametersMap(serverRequestForEncryptedPayload.getParametersMap());
			SecretKey sharedSecret = null;
			try {
				// The server public key arrives as hex. It is turned into bytes and deserialized
				// before key agreement.
				sharedSecret = Crypto.generateSharedSecret(changeKeys.getKeyPair().getPrivate(),
						key.deserializePublicKey(Tools.hexToBytes(key.getPublicKey())));
			} catch (Exception e) {
				// On failure only a log entry is written, and sharedSecret stays null for the
				// encryption call below.
				BBLog.e(TAG, "Não foi possível deserializar a publicKey. Verifique se a chave está correta");
			}
			String encriptedPayload= Crypto.encryptString(payloadFormat, sharedSecret, iv);
			
			// The outer request carries only the payload, the IV and the registration id. Branch,
			// account and password appear only inside the encrypted payload.
			ServerRequest serverRequest = ServerRequest.createAServerRequest()
			.requestingOn(Constants.LOGIN_SERVICE)				
			.addingParameter(PAYLOAD, encriptedPayload)
			.addingParameter(IV, Base64.encode(iv))
			.addingParameter(AppParamsConfig.getInstance().getParam(AppParam.PARAM_DEVICE_GCM_REGISTRATION_ID.toString()), REGISTRATION_ID_IN_LOGIN)
			.withinContext(context);
			// The last argument to ServiceManager is an empty string, the same as on the plain
			// path.
			ServiceManager<SegmentedClientAccount> smInstance=new ServiceManager<SegmentedClientAccount>(serverRequest, new LoginParser(), context, "");
			smInstance.execute();
			// The result is whatever LoginParser produced from the response.
			accountUser = smInstance.getResult();
		}else{
			// Plain path: the credentials and location are sent as ordinary request parameters.
			ServerRequest serverRequest = getServerRequest(context, clientAccount, password);
			ServiceManager<SegmentedClientAccount> smInstance=new ServiceManager<SegmentedClientAccount>(serverRequest, new LoginParser(), context, "");
			smInstance.execute();
			accountUser= smInstance.getResult();
		}
		// Either path returns the parsed account from ServiceManager.
		return accountUser;
	}
	
	/**
	 * Builds the login request with holder, branch, account, password, location and registration
	 * id. When no location is known yet, latitude and longitude both use
	 * Constants.DEFAULT_LOCATION.
	 */
	private static ServerRequest getServerRequest(Context context, ClientAccount clientAccount, String password) {
		return ServerRequest.createAServerRequest()
				.requestingOn(Constants.LOGIN_SERVICE)
				.addingParameter(Constants.HOLDER, String.valueOf(clientAccount.getHolder()))
				.addingParameter(Constants.BRANCH, clientAccount.getClientBranch())
				.addingParameter(Constants.ACCOUNT_NUMBER, clientAccount.getAccountNumber())
				.addingParameter(Constants.PASSWORD, password)
				.addingParameter(Constants.LATITUDE, BBLocationManager.sCurrentBestLocation == null ? Constants.DEFAULT_LOCATION : "" + BBLocationManager.sCurrentBestLocation.getLatitude())
				.addingParameter(Constants.LONGITUDE, BBLocationManager.sCurrentBestLocation == null ? Constants.DEFAULT_LOCATION : "" + BBLocationManager.sCurrentBestLocation.getLongitude())
				.addingParameter(AppParamsConfig.getInstance().getParam(AppParam.PARAM_DEVICE_GCM_REGISTRATION_ID.toString()), REGISTRATION_ID_IN_LOGIN)
				.withinContext(context);
	}
	
	/**
	 * Chama o serviço de titularidade do servidor para obter as contas associadas aos dados digitados pelo usuário.
	 * @param context		O contexto da aplicação
	 * @param clientAccount	A conta do cliente a ser validada. Deve ser preenchida de acordo com os campos informados na tela.
	 * @param password		Senha digitada
	 * @return	A lista de contas retornada pelo servidor
	 * @throws MessageErrorException 
	 * @throws NetworkOutOfRangeException 
	 * @throws CouldNotCreateHttpConnectionToServerException 
	 * @throws ResponseWithErrorException 
	 * @throws InvalidLoginDataException 
	 * @throws JsonMappingException 
	 * @throws JsonParseException 
	 * @throws CouldNotDecompressResponseException 
	 */
	public static ArrayList<SegmentedClientAccount> getAccountUsersList(Context context, ClientAccount clientAccount, String password) throws NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException, ResponseWithErrorException, InvalidLoginDataException, CouldNotDecompressResponseException, JsonParseException, JsonMappingException, MessageErrorException{
		// Validated the same way as login, although the holder field is not sent to this service.
		validateLoginService(clientAccount, password);
		// This initial empty list is replaced by the ServiceManager result below.
		ArrayList<SegmentedClientAccount> lstAccountUsers= new ArrayList<SegmentedClientAccount>();
		// Titularity request: the same credentials and location as login, but without the holder
		// and the registration id.
		ServerRequest serverRequest = ServerRequest.createAServerRequest()
				.requestingOn(Constants.TITULARITY_SERVICE)
				.addingParameter(Constants.BRANCH, clientAccount.getClientBranch())
				.addingParameter(Constants.ACCOUNT_NUMBER, clientAccount.getAccountNumber())
				.addingParameter(Constants.PASSWORD, password)
				.addingParameter(Constants.LATITUDE, BBLocationManager.sCurrentBestLocation == null ? Constants.DEFAULT_LOCATION : "" + BBLocationManager.sCurrentBestLocation.getLatitude())
				.addingParameter(Constants.LONGITUDE, BBLocationManager.sCurrentBestLocation == null ? Constants.DEFAULT_LOCATION : "" + BBLocationManager.sCurrentBestLocation.getLongitude())
				.withinContext(context);
		
		ServiceManager<ArrayList<SegmentedClientAccount>> smInstance=new ServiceManager<ArrayList<SegmentedClientAccount>>(serverRequest, new TitularityParser(), context, "");
		smInstance.execute();
		lstAccountUsers= smInstance.getResult();
		
		// Returns the TitularityParser result as produced.
		return lstAccountUsers;
	}
	
	/**
	 * Invalida o token de autenticação no servidor.
	 * @param context
	 * @throws NetworkOutOfRangeException
	 * @throws CouldNotCreateHttpConnectionToServerException
	 * @throws IOException 
	 * @throws ResponseWithErrorException
	 */
	public static void logout(Context context) throws NetworkOutOfRangeException, CouldNotCreateHttpConnectionToServerException, IOException, ResponseWithErrorException{

		// The logout request has no parameters. The server is expected to identify the session to
		// invalidate from the connection context.
		ServerRequest serverRequest = ServerRequest.createAServerRequest().requestingOn("servico/ServicoLogin/logout").withinContext(context);
		Connector con = ServerConnector.getInstance();
		try {
			// The response body is not used. Only the transport exceptions declared by this method
			// reach the caller.
			con.sendRequest(serverRequest);
		} catch (CouldNotDecompressResponseException e) {
			// Decompression and message errors after sending are only logged, so logout does not
			// fail for these two.
			BBLog.e(TAG, e.getMessage());
		} catch (MessageErrorException e) {
			BBLog.e(TAG, e.getMessage());
		}
	}
}
