/*
 * Routes a cambio action by its operation parameter: it fetches and decrypts a stored record,
 * encrypts and stores a new one, or deletes one, then forwards control to the protocol handler
 * named by the action parameter. Parameters come from the query string of the action protocol, or
 * from the parameter map when the query string is empty and the map is not. Two stores are kept in
 * step under the same key, the branch number joined with the account number: CambioDAO holds the
 * Base64 AES ciphertext and the default SharedPreferences holds the Base64 key. A retrieve only
 * finds data after an insert has written both.
 */
package br.com.bb.android.cambio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import session2.ProtocolRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CambioProtocolHandler<T extends Activity> implements ProtocolHandler<Screen, T> {
	
	/**
	 * The same transformation decrypts on retrieve and encrypts on insert, so changing it makes
	 * records already stored unreadable.
	 */
	private static final String AES_INSTANCE = "AES/ECB/PKCS5Padding";
	private static final String UTF_8 = "UTF-8";
	/**
	 * Key length in bytes, so 16 gives a 128-bit AES key, drawn again on each insert.
	 */
	private static final int TAMANHO_CHAVE_AES = 16;
	
	@Override
	public void handle(Context applicationContext, ActionCallback<Screen, T> actionCallback, String actionProtocol, Map<String, String> parameterMap, ProtocolRequest logonClientAccount) {

		String queryString = "";
		// A '?' at index 0 is ignored and leaves the query string empty. For "cambio:x?op=1" the
		// substring keeps the '?', giving "?op=1".
		if (actionProtocol.indexOf("?") > 0) {
			queryString = actionProtocol.substring(actionProtocol.indexOf("?"));
		}
		CambioDAO dataAccessObjetc = new CambioDAO(applicationContext);
		
		String operation = null;
    	String action = null;
    	String success = null;
    	String branchNumber = null;
    	String accountNumber = null;
    	String ticketNumber = null;
    	String date = null;
    	String value = null;

		Map<String, String> redirectParameters = new HashMap<String, String>();
		redirectParameters.putAll(parameterMap);
		
		// queryString is never null here. The query string is parsed when it is non-empty, or when
		// the map is also empty, in which case every parsed value comes from "". Otherwise the
		// map's entries are used.
		if (queryString != null && ((!queryString.isEmpty()) || parameterMap.isEmpty())) {
			operation = retrieveOperation(queryString);
			action = retrieveAction(queryString);
			success = retrieveSuccess(queryString);
			branchNumber = retrieveBranchNumber(queryString);
			accountNumber = retrieveAccountNumber(queryString);
			ticketNumber = retrieveTicketNumber(queryString);
			date = retrieveDate(queryString);
			value = retrieveValue(queryString);
		} else {
			operation = parameterMap.get(Cambio.QueryStringParameters.OPERATION.toString());
			action = parameterMap.get(Cambio.QueryStringParameters.ACTION.toString());
			success = parameterMap.get(Cambio.QueryStringParameters.SUCCESS.toString());
			branchNumber = parameterMap.get(Cambio.QueryStringParameters.BRANCH_NUMBER.toString());
			accountNumber = parameterMap.get(Cambio.QueryStringParameters.ACCOUNT_NUMBER.toString());
			ticketNumber = parameterMap.get(Cambio.QueryStringParameters.TICKET_NUMBER.toString());
			date = parameterMap.get(Cambio.QueryStringParameters.DATE.toString());
			value = parameterMap.get(Cambio.QueryStringParameters.VALUE.toString());
		}
		
		// Only RETRIEVE, INSERT and DELETE are handled; any other operation returns without
		// calling the next handler.
		if (Cambio.CambioOperations.RETRIEVE.isOperation(operation)) {
			String stringSuccess = "";
			SecretKeySpec keySpec = null;
			try {
				// Storage key, e.g. branch "1234" and account "56789" give "123456789"; the DAO
				// row and the preference entry both use it.
				String agenciaConta = branchNumber + accountNumber;
			    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext);
			    String chaveBase64 = "";
			    // With no stored key, chaveBase64 stays "".
			    if (preferences.contains(agenciaConta)) {
					chaveBase64 = preferences.getString(agenciaConta, "");
				}
			    
			    String valorCodificado = dataAccessObjetc.retrieveTicket(applicationContext, agenciaConta);
			    // Success means the DAO returned a non-empty ciphertext; its string form "true" or
			    // "false" is reused in the forwarded request.
			    stringSuccess = Boolean.toString(!valorCodificado.equalsIgnoreCase(""));
			    if (Boolean.valueOf(stringSuccess) == true) {
				    keySpec = new SecretKeySpec(Base64.decode(chaveBase64, Base64.DEFAULT), "AES");
				    
					// Gera cifra AES para decodificar o valor armazenado
					Cipher aes = Cipher.getInstance(AES_INSTANCE);
					aes.init(Cipher.DECRYPT_MODE, keySpec);
					
					// Decodifica o texto.
					String valorDecodificado = new String(aes.doFinal(Base64.decode(valorCodificado, Base64.DEFAULT)));
					
					// retrieveAction ends the action with '?', so the decrypted text is appended
					// as its query string, then "&", the SUCCESS name and "=true".
					ProtocolAccessor<Screen, T> protocolAccessor = 
		            		new ProtocolAccessor<Screen, T>(action + valorDecodificado + "&" + Cambio.QueryStringParameters.SUCCESS.toString() + "=" + stringSuccess, applicationContext);
		    		
		    		// Data travels only in the URL, so an empty map is passed instead of
		    		// redirectParameters.
		    		protocolAccessor.getProtocolHandler().handle(applicationContext, actionCallback, action + valorDecodificado + "&" + Cambio.QueryStringParameters.SUCCESS.toString() + "=" + stringSuccess,
		    				new HashMap<String, String>(), logonClientAccount);
			    } else {
			    	// With nothing stored, the original parameters plus SUCCESS=false go to the
			    	// action.
			    	redirectParameters.put(Cambio.QueryStringParameters.SUCCESS.toString(), stringSuccess);
			    	
			    	ProtocolAccessor<Screen, T> protocolAccessor = 
		            		new ProtocolAccessor<Screen, T>(action, applicationContext);
			    	protocolAccessor.getProtocolHandler().handle(applicationContext, actionCallback, action,
		    				redirectParameters, logonClientAccount);
			    }
			} catch (ProtocolExecutorConfigException e) {
				// Checked failures are rethrown unchecked, so the caller's callback is never
				// reached on these paths.
				throw new RuntimeException("Protocol not in configuration file.", e);
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			} catch (NoSuchPaddingException e) {
				throw new RuntimeException(e);
			} catch (InvalidKeyException e) {
				throw new RuntimeException(e);
			} catch (IllegalBlockSizeException e) {
				throw new RuntimeException(e);
			} catch (BadPaddingException e) {
				throw new RuntimeException(e);
			}
		} else if (Cambio.CambioOperations.INSERT.isOperation(operation)) {
			// Read in the finally block, so it stays false unless the record is complete and the
			// insert succeeds.
			boolean sucesso = false;
			
			try {				
				Cambio ticket = new Cambio();
				ticket.setTicketNumber(ticketNumber);
				ticket.setClientBranch(branchNumber);
				ticket.setClientAccount(accountNumber);
				ticket.setDate(date);
				ticket.setValue(value);
				// An incomplete record is neither encrypted nor stored, and the redirect reports
				// false.
				sucesso = ticket.isComplete();
				
				if (sucesso) {
					// A fresh random key on every insert means an update replaces both the
					// ciphertext and its key.
					byte[] chaveAes = new byte[TAMANHO_CHAVE_AES];
					new SecureRandom().nextBytes(chaveAes);
					
					// Gera cifra AES sobre o valor a ser codificado
					Cipher aes = Cipher.getInstance(AES_INSTANCE);
					SecretKeySpec keySpec = new SecretKeySpec(chaveAes, "AES");
					aes.init(Cipher.ENCRYPT_MODE, keySpec);
					
					// Codifica o texto.
					byte[] valorCodificado = aes.doFinal(ticket.toString().getBytes(UTF_8));
					
					// Utiliza Base64 para transformar bytes em String
					String sValorCodificado = new String(Base64.encode(valorCodificado, Base64.DEFAULT));
					
					// Salva na base
					// Deletando ticket na base, caso seja uma atualizacao.
					String agenciaConta = ticket.getClientBranch() + ticket.getClientAccount();
					// Deleting first keeps at most one row per branch and account; the delete
					// count is not checked.
					dataAccessObjetc.deleteTicket(applicationContext, agenciaConta);
					sucesso = dataAccessObjetc.insertTicket(applicationContext, sValorCodificado, agenciaConta);
					// The key is saved only when the row insert succeeded.
					if (sucesso) {
						String chaveBase64 = new String(Base64.encode(chaveAes, Base64.DEFAULT));
						
						SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(applicationContext);
						SharedPreferences.Editor editor = pref.edit();
						
						// The remove and the put share one editor and one commit, so the new key
						// replaces the old one.
						if (pref.contains(agenciaConta)) {
							editor.remove(agenciaConta);
						}
						
						editor.putString(agenciaConta, chaveBase64);
						// commit() writes synchronously, so the new key is in place before the
						// redirect in finally runs.
						editor.commit();
					}
				}
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			} catch (NoSuchPaddingException e) {
				throw new RuntimeException(e);
			} catch (InvalidKeyException e) {
				throw new RuntimeException(e);
			} catch (IllegalBlockSizeException e) {
				throw new RuntimeException(e);
			} catch (BadPaddingException e) {
				throw new RuntimeException(e);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			} finally {
				// The redirect always runs, even after a RuntimeException from the catches above.
				// That exception propagates once the redirect returns, unless the redirect itself
				// throws.
				try {
					redirectParameters.put(Cambio.QueryStringParameters.SUCCESS.toString(), String.valueOf(sucesso));
					
					ProtocolAccessor<Screen, T> protocolAccessor = 
		            		new ProtocolAccessor<Screen, T>(action, applicationContext);
		    		protocolAccessor.getProtocolHandler().handle(applicationContext, actionCallback, action,
		    				redirectParameters, logonClientAccount);
				} catch (ProtocolExecutorConfigException e) {
					throw new RuntimeException(e);
				}
			}
		} else if (Cambio.CambioOperations.DELETE.isOperation(operation)) {
			try {
				String ticket = branchNumber + accountNumber;
				// Success means at least one row was deleted.
				boolean retorno = dataAccessObjetc.deleteTicket(applicationContext, ticket) > 0;
				
				redirectParameters.put(Cambio.QueryStringParameters.SUCCESS.toString(), String.valueOf(retorno));
				
				ProtocolAccessor<Screen, T> protocolAccessor = 
	            		new ProtocolAccessor<Screen, T>(action, applicationContext);
	    		protocolAccessor.getProtocolHandler().handle(applicationContext, actionCallback, action,
	    				redirectParameters, logonClientAccount);
			} catch (ProtocolExecutorConfigException e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Each retrieve helper delegates parsing of one named parameter to
	 * Cambio.QueryStringParameters.
	 */
	private String retrieveValue(String queryString) {
		return Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString, Cambio.QueryStringParameters.VALUE);  
	}

	private String retrieveDate(String queryString) {
		return Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString, Cambio.QueryStringParameters.DATE);
	}

	private String retrieveTicketNumber(String queryString) {
		return Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString, Cambio.QueryStringParameters.TICKET_NUMBER);
	}

	private String retrieveAccountNumber(String queryString) {
		return Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString, Cambio.QueryStringParameters.ACCOUNT_NUMBER);
	}

	private String retrieveBranchNumber(String queryString) {
		return Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString, Cambio.QueryStringParameters.BRANCH_NUMBER);
	}
	
	private String retrieveSuccess(String queryString) {
		return Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString, Cambio.QueryStringParameters.SUCCESS);
	}

	private String retrieveAction(String queryString) {
		// The action is URL-decoded with the single-argument URLDecoder.decode, which uses the
		// platform default charset. A trailing '?' is added so the retrieve branch can append
		// parameters directly.
		return URLDecoder.decode(Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString, Cambio.QueryStringParameters.ACTION)) + "?";
	}

	private String retrieveOperation(String queryString) {
		return Cambio.QueryStringParameters.retrieveParamValueFromQueryString(queryString,  Cambio.QueryStringParameters.OPERATION);
	}
}
