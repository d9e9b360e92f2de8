/*
 * Turns login-related failures into user-facing text from string resources. For exceptions,
 * getMessageByException decides whether the exception's own message can be shown, and otherwise
 * asks getExceptionId for a resource id by testing exception types in a fixed order. For
 * AsyncError values a switch picks the resource. Anything not recognised gets the unknown-error
 * string.
 */
package br.com.bb.android.login.exceptions;

import android.content.Context;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.exception.AccountManagerException;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.DNSSolvedNetworkOffException;
import br.com.bb.android.api.connector.exception.DnsNotSolvedException;
import br.com.bb.android.api.connector.exception.HandshakeException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOffException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class ExceptionConverter implements br.com.bb.android.api.error.ExceptionConverter{

	@Override
	public String getMessageByException(Context context, Exception e) {
		// Checked before IOException because Jackson's JsonMappingException is itself an
		// IOException; without this order its raw message would be shown instead of the parser
		// string.
		if (e instanceof JsonMappingException){
			return context.getResources().getString(getExceptionId(e));
		}else if(e instanceof IOException){
			// A non-empty server or I/O message wins over the generic text, and a null or empty
			// one falls back to the resource. For example, a plain IOException with a null message
			// passes every earlier test in getExceptionId and yields app_login_error_io_error.
			if(e.getMessage() != null && !e.getMessage().isEmpty()){
				return e.getMessage();
			}else{
				return context.getResources().getString(getExceptionId(e));
			}
		}else if(e instanceof MessageErrorException){
			if(e.getMessage() != null && !e.getMessage().isEmpty()){
				return e.getMessage();
			}else{
				return context.getResources().getString(getExceptionId(e));
			}
		}
		
		// Every other exception type uses the resource text, even if it carries a message.
		return context.getResources().getString(getExceptionId(e));
	}
	
	/**
	 * Returns the first matching branch, so the order matters for types that extend one another;
	 * every branch overwrites the initial value.
	 */
	private int getExceptionId(Exception e){
		int message = R.string.app_login_error_json_parser;
		
		
			if (e instanceof JsonMappingException){
				message = R.string.app_login_error_json_parser;
			}else if(e instanceof HandshakeException){
				message = R.string.app_login_error_certificate;
			}else if (e instanceof DnsNotSolvedException) {
				message = R.string.app_login_dns_not_solved;
			}else if (e instanceof DNSSolvedNetworkOffException) {
				message = R.string.app_login_dns_solved;
			}else if (e instanceof NetworkOffException) {
				message = R.string.app_login_error_verify_connection;
			}else if (e instanceof NetworkOutOfRangeException){
				message = R.string.app_login_error_network_out;
			}else if (e instanceof CouldNotCreateHttpConnectionToServerException){
				message = R.string.app_login_error_http_error;
			}else if(e instanceof InvalidLoginDataException){
				message = R.string.app_login_error_data_error;
			}else if(e instanceof ResponseWithErrorException){
				ResponseWithErrorException re = (ResponseWithErrorException)e;
				// Only SERVER_NOT_FOUND gets the 404 text; every other error code, including null,
				// is shown as a timeout.
				ResponseWithErrorException.ErrorCode errorCode = re.getErrorStatusCode();
				if( errorCode == ResponseWithErrorException.ErrorCode.SERVER_NOT_FOUND){
					message = R.string.app_login_404;	
				} else {
					message = R.string.app_login_time_out;
				}
			}else if(e instanceof DifferentAccountException){
				message = R.string.app_login_error_different_accounts;
			}else if(e instanceof IOException){
				message = R.string.app_login_error_io_error;
			}else if(e instanceof CouldNotDecompressResponseException){
				message = R.string.app_login_error_response_error;
			}else if(e instanceof AccountManagerException){
				message = R.string.app_account_mannager_error;
			}else if(e instanceof JsonParseException){
				message = R.string.app_login_error_json_parser; 
			}else{
				message = R.string.app_login_error_unknown_error;
			}
		
		return message;
	}

	@Override
	public String getMessageByAsyncError(Context context, AsyncError error) {
		return context.getResources().getString(getIntegerMessageByAsyncError(error));
	}
	
	/**
	 * Only three AsyncError values have their own text; all others share the unknown-error string.
	 */
	private int getIntegerMessageByAsyncError(AsyncError error){
		int message;
		switch (error) {
			case JSON_MAPPING:
				message = R.string.app_login_error_json_parser;
				break;
			case NETWORK_OUT_OF_RANGE:
				message = R.string.app_login_error_network_out;
				break;
			case COULD_NOT_CONNECT_TO_SERVER:
				message = R.string.app_login_error_response_error;
				break;
			default:
				message = R.string.app_login_error_unknown_error;
		}
		return message;
		
	}

}
