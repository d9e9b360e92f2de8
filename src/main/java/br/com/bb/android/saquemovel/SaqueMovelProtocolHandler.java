/*
 * Handles the device-side ticket protocol: it reads an operation, an action path and account
 * values from the URL query or from the parameter map, then stores, fetches or deletes an
 * encrypted ticket for that branch and account. Tickets live in SaqueMovelDAO, and the AES key for
 * each one is kept Base64-encoded in the default SharedPreferences. Both stores use the same key,
 * which is the branch followed by the account. Every branch of the method ends by handing control
 * to whichever protocol handler is configured for the action. The result goes there either as a
 * `success` parameter or inside the rebuilt URL.
 */
package br.com.bb.android.saquemovel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import session2.ProtocolRequest;

/**
 * The activity type parameter only lets the incoming callback be passed on unchanged to the next
 * handler.
 */
public class SaqueMovelProtocolHandler<T extends Activity> implements
		ProtocolHandler<Screen, T> {

	private static final String UTF_8 = "UTF-8";

	/**
	 * `hh` is the 12-hour clock field, and the seconds field makes the key material change from
	 * one second to the next.
	 */
	private static final String FORMATO_DATA_SAQUE_MOVEL = "yyyy/MM/dd_hh:mm:ss";

	/**
	 * ECB with PKCS5 padding, so the ciphertext length is a multiple of 16 bytes, and retrieval
	 * must use this same transform.
	 */
	private static final String AES_INSTANCE = "AES/ECB/PKCS5Padding";

	private static final String MD5 = "MD5";

	private String retrieveAccountNumber(String query) {
		return SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.ACCOUNT_NUMBER);
	}

	/**
	 * The action is URL-decoded and gets a trailing "?", so the decrypted ticket can be appended
	 * straight after it; for example "tela%2FX" becomes "tela/X?".
	 */
	private String retrieveAction(String query) {
		return URLDecoder.decode(SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.ACTION)) + "?";
	}

	private String retrieveBranchNumber(String query) {
		return SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.BRANCH_NUMBER);
	}

	private String retrieveDate(String query) {
		return SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.DATE);
	}

	private String retrieveOperation(String query) {
		return SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.OPERATION);
	}

	private String retrieveSuccess(String query) {
		return SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.SUCCESS);
	}

	private String retrieveTicketNumber(String query) {
		return SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.TICKET_NUMBER);
	}

	private String retrieveValue(String query) {
		return SaqueMovel.QueryStringParameters
				.retrieveParamValueFromQueryString(query,
						SaqueMovel.QueryStringParameters.VALUE);
	}

	@Override
	public void handle(Context context, ActionCallback<Screen, T> callback,
			String url, Map<String, String> params, ProtocolRequest request) {
		// The query keeps its leading "?", so "a:b?op=x" yields "?op=x"; a "?" at position 0 fails
		// the `> 0` test and leaves the query empty.
		int indexOf = url.indexOf("?");
		String query = "";
		if (indexOf > 0) {
			query = url.substring(url.indexOf("?"));
		}
		SaqueMovelDAO dao = new SaqueMovelDAO(context);
		// Outgoing values are added to this copy rather than to the caller's map.
		Map<String, String> copy = new HashMap<String, String>();
		copy.putAll(params);
		String operation;
		String action;
		String success;
		String branchNumber;
		String accountNumber;
		String ticketNumber;
		String date;
		String value;
		String qrCodeIxtaRo;
		// `&&` binds tighter than `||`, and the query is never null here. So the map is read only
		// when the URL has no query and the map is not empty; otherwise the query is parsed even
		// when empty. The external-reading value comes only from the map.
		if (query == null || query.isEmpty() && !params.isEmpty()) {
			operation = params
					.get(SaqueMovel.QueryStringParameters.OPERATION.toString());
			action = params.get(SaqueMovel.QueryStringParameters.ACTION
					.toString());
			success = params.get(SaqueMovel.QueryStringParameters.SUCCESS
					.toString());
			branchNumber = params
					.get(SaqueMovel.QueryStringParameters.BRANCH_NUMBER
							.toString());
			accountNumber = params
					.get(SaqueMovel.QueryStringParameters.ACCOUNT_NUMBER
							.toString());
			ticketNumber = params
					.get(SaqueMovel.QueryStringParameters.TICKET_NUMBER
							.toString());
			date = params.get(SaqueMovel.QueryStringParameters.DATE.toString());
			value = params.get(SaqueMovel.QueryStringParameters.VALUE
					.toString());
			qrCodeIxtaRo = params
					.get(SaqueMovel.QueryStringParameters.QRCODE_EXTERNAL_READING
							.toString());
		} else {
			operation = retrieveOperation(query);
			action = retrieveAction(query);
			success = retrieveSuccess(query);
			branchNumber = retrieveBranchNumber(query);
			accountNumber = retrieveAccountNumber(query);
			ticketNumber = retrieveTicketNumber(query);
			date = retrieveDate(query);
			value = retrieveValue(query);
			qrCodeIxtaRo = null;
		}
		// Each of the three operations takes its own branch. With no match the method returns
		// without calling any handler or the callback.
		if (SaqueMovel.MobileDrawOperations.RETRIEVE.isOperation(operation)) {
			try {
				String parameters = "";
				String strBase64Decode = "";

				// Ticket lookup key, for example "1234" + "56789" gives "123456789". It must match
				// the key built during insert.
				String numberFormatted = branchNumber + accountNumber;

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				if (sharedPreferences.contains(numberFormatted)) {
					strBase64Decode = sharedPreferences.getString(
							numberFormatted, "");
				}

				String ticket = dao.retrieveTicket(context, numberFormatted);
				// A ticket counts as found when the DAO returns a non-empty string; `retorno` is
				// reused below as the reported value.
				String retorno = Boolean
						.toString(!(ticket).equalsIgnoreCase(""));
				Boolean foundticket = Boolean.valueOf(retorno);

				if (foundticket) {
					SecretKey secretKey = new SecretKeySpec(
							Base64.decode(strBase64Decode, Base64.DEFAULT),
							"AES");
					Cipher cipher = Cipher.getInstance(AES_INSTANCE);
					cipher.init(Cipher.DECRYPT_MODE, secretKey);

					// Decrypts with the key saved at insert time. The plaintext is whatever
					// `SaqueMovel.toString()` produced then, and it is used directly as query
					// text.
					ticket = new String(cipher.doFinal(Base64.decode(ticket,
							Base64.DEFAULT)));
					// On this path `success` is always "true".
					parameters = ticket + "&"
							+ SaqueMovel.QueryStringParameters.SUCCESS.toString()
							+ "=" + foundticket;
					if (qrCodeIxtaRo != null) {
						parameters += "&"
								+ SaqueMovel.QueryStringParameters.QRCODE_EXTERNAL_READING
										.toString() + "="
								+ qrCodeIxtaRo;
					}
					url = action + parameters;
					// All values now travel in the URL, so an empty map is passed to the handler
					// configured for it.
					new ProtocolAccessor(url, context).getProtocolHandler()
							.handle(context, callback, url,
									new HashMap<String, String>(), request);
				} else {
					// Here `retorno` is "false", and the original parameters go along in the copy.
					copy.put(
							SaqueMovel.QueryStringParameters.SUCCESS.toString(),
							retorno);
					new ProtocolAccessor(action, context)
							.getProtocolHandler().handle(context, callback,
									action, copy, request);
				}
			} catch (NoSuchAlgorithmException nsae) {
				// Checked crypto and configuration failures become unchecked, and the callback is
				// not reached.
				throw new RuntimeException(nsae);
			} catch (ProtocolExecutorConfigException peCE) {
				throw new RuntimeException("Protocol not in configuration file.", peCE);
			} catch (NoSuchPaddingException e) {
				throw new RuntimeException(e);
			} catch (InvalidKeyException e) {
				throw new RuntimeException(e);
			} catch (IllegalBlockSizeException e) {
				throw new RuntimeException(e);
			} catch (BadPaddingException e) {
				throw new RuntimeException(e);
			}
		} else if (SaqueMovel.MobileDrawOperations.INSERT
				.isOperation(operation)) {
			// This stays false unless the values are complete and the DAO insert succeeds; the
			// finally block reports it either way.
			boolean inserted = false;
			try {
				SaqueMovel saqueMovel = new SaqueMovel();
				saqueMovel.setTicketNumber(ticketNumber);
				saqueMovel.setClientBranch(branchNumber);
				saqueMovel.setClientAccount(accountNumber);
				saqueMovel.setDate(date);
				saqueMovel.setValue(value);
				// With incomplete values nothing is stored and "false" is reported.
				inserted = saqueMovel.isComplete();
				if (inserted) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat(
								FORMATO_DATA_SAQUE_MOVEL);
						String cellOrImei = Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID);

						cellOrImei = cellOrImei != null ? cellOrImei : "";
						// Key material is the formatted current time plus the device's ANDROID_ID,
						// with null replaced by an empty string.
						String pass = sdf.format(new Date())
								+ cellOrImei;
						byte[] passArray = pass.getBytes(UTF_8);
						MessageDigest md = MessageDigest
								.getInstance(MD5);
						// get the MessageDigest for MD5

						passArray = md.digest(passArray);
						// The MD5 digest is 16 bytes, which makes an AES-128 key; these same bytes
						// are stored below.
						SecretKey secretKey = new SecretKeySpec(passArray,
								"AES");
						Cipher cipher = Cipher.getInstance(AES_INSTANCE);
						cipher.init(Cipher.ENCRYPT_MODE, secretKey);
						byte[] tiket = cipher.doFinal(saqueMovel.toString()
								.getBytes(UTF_8));
						String strTicket = new String(Base64.encode(tiket,
								Base64.DEFAULT));
						String numberFormatted = saqueMovel.getClientBranch()
								+ saqueMovel.getClientAccount();
						// Deleting first keeps at most one ticket per account key. If the insert
						// then fails, the earlier ticket is already gone.
						dao.deleteTicket(context, numberFormatted);
						inserted = dao.insertTicket(context, strTicket,
								numberFormatted);

						// The key is saved only after its ticket is stored, and it replaces any
						// earlier key under the same name.
						if (inserted) {
							String strBase64Encode = new String(Base64.encode(
									passArray, Base64.DEFAULT));

							SharedPreferences sharedPreferences = PreferenceManager
									.getDefaultSharedPreferences(context);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							if (sharedPreferences.contains(numberFormatted)) {
								editor.remove(numberFormatted);
							}
							editor.putString(numberFormatted, strBase64Encode);
							// `commit` writes synchronously before the action is dispatched.
							editor.commit();
						}
					} catch (NoSuchAlgorithmException nsae) {
						throw new RuntimeException(nsae);
					} catch (UnsupportedEncodingException uee) {
						throw new RuntimeException(uee);
					} catch (NoSuchPaddingException e) {
						throw new RuntimeException(e);
					} catch (InvalidKeyException e) {
						throw new RuntimeException(e);
					} catch (IllegalBlockSizeException e) {
						throw new RuntimeException(e);
					} catch (BadPaddingException e) {
						throw new RuntimeException(e);
					}
				}
			} finally {
				// The result is reported to the action even when storing the ticket fails
				try {
					// This runs in the finally block, so it also runs when an exception above is
					// propagating.
					copy.put(SaqueMovel.QueryStringParameters.SUCCESS.toString(),
							String.valueOf(inserted));
					new ProtocolAccessor(action, context).getProtocolHandler()
							.handle(context, callback, action, copy, request);
				} catch (ProtocolExecutorConfigException pece) {
					throw new RuntimeException(pece);
				}
			}
		} else if (SaqueMovel.MobileDrawOperations.DELETE
				.isOperation(operation)) {
			try {
				String numberFormatted = branchNumber + accountNumber;
				// The delete succeeds when at least one row was removed.
				boolean deleted = dao.deleteTicket(context, numberFormatted) > 0 ? true
						: false;
				copy.put(SaqueMovel.QueryStringParameters.SUCCESS.toString(),
						String.valueOf(deleted));
				new ProtocolAccessor(action, context).getProtocolHandler()
						.handle(context, callback, action, copy, request);
			} catch (ProtocolExecutorConfigException e) {
				throw new RuntimeException(e);
			}

		}

	}
}
