/*
 * Turns login failures into user-facing text read from Android string resources. Exceptions go
 * through getMessageByException, which returns the non-empty message of an IOException (other than
 * a JsonMappingException) or of a MessageErrorException as it is. Any other exception gets a
 * resource id from getErrorStringId, chosen by its type. AsyncError values follow the same path
 * through getMessageByAsyncError and getAsyncErrorStringId. In both lookups a case without its own
 * branch gets the unknown-error string.
 */
package app.login.error;

import android.content.Context;

import br.com.bb.android.R;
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
import br.com.bb.android.api.error.ExceptionConverter;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class LoginExceptionConverter implements ExceptionConverter{

	
	/**
	 * Returns the id from the first instanceof branch that matches, so the branch order decides
	 * the text when an exception belongs to more than one tested type.
	 */
	private int getErrorStringId(Exception e) {
		
		// Jackson's JsonMappingException is an IOException, so it is tested before the IOException
		// branch, which would otherwise give it the generic I/O text.
		if (e instanceof JsonMappingException) {
			return R.string.app_login_error_json_parser;
		} else if (e instanceof HandshakeException) {
			return R.string.app_login_error_certificate;
		} else if (e instanceof DnsNotSolvedException) {
			return R.string.app_login_dns_not_solved;
		} else if (e instanceof DNSSolvedNetworkOffException) {
			return R.string.app_login_dns_solved;
		} else if (e instanceof NetworkOffException) {
			return R.string.app_login_error_verify_connection;
		} else if (e instanceof NetworkOutOfRangeException) {
			return R.string.app_login_error_network_out;
		} else if (e instanceof CouldNotCreateHttpConnectionToServerException) {
			return R.string.app_login_error_http_error;
		} else if(e instanceof DataErrorException) {
			return R.string.app_login_error_data_error;
		} else if (e instanceof ResponseWithErrorException) {
			ResponseWithErrorException responseEx = (ResponseWithErrorException) e;
			// Only the SERVER_NOT_FOUND status code gets the not-found text; every other status
			// code of this exception gets the time-out text.
			if (responseEx.getErrorStatusCode() == ResponseWithErrorException.ErrorCode.SERVER_NOT_FOUND) {
				return R.string.app_login_404;
			} else {
				return R.string.app_login_time_out;
			}
		} else if (e instanceof IOException) {
			return R.string.app_login_error_io_error;
		} else if (e instanceof CouldNotDecompressResponseException) {
			return R.string.app_login_error_response_error;
		} else if(e instanceof br.com.bb.android.accountmanager.exception.AccountManagerException) {
			return R.string.app_account_mannager_error;
		} else if (e instanceof JsonParseException) {
			return R.string.app_login_error_json_parser;
		} else {
			return R.string.app_login_error_unknown_error;
		}
	}

	/**
	 * Constants without a case fall out of the switch to the unknown-error id, and a null error
	 * throws NullPointerException at the switch.
	 */
	private int getAsyncErrorStringId(AsyncError error){	
		switch (error) {
		case NETWORK_OUT_OF_RANGE:
			return R.string.app_login_error_network_out;
		case COULD_NOT_CONNECT_TO_SERVER:
			return R.string.app_login_error_response_error;
		case JSON_MAPPING:
			return R.string.app_login_error_json_parser;
		}
		return R.string.app_login_error_unknown_error;
	}
	

	@Override
	public String getMessageByAsyncError(Context context, AsyncError error) {
		return context.getResources().getString(getAsyncErrorStringId(error));
	}

	@Override
	public String getMessageByException(Context context, Exception e) {
		
		// A JsonMappingException is also an IOException, but its own message is skipped so that
		// the parser-error resource is shown. An IOException with message "x" returns "x", while a
		// plain IOException with a null or empty message gets the I/O-error resource.
		if (!(e instanceof JsonMappingException)) {
			if(e instanceof IOException && e.getMessage() != null && !e.getMessage().isEmpty())
				return e.getMessage();
			else if(e instanceof MessageErrorException && e.getMessage() != null && !e.getMessage().isEmpty())
				return e.getMessage();
		}
			
		return context.getResources().getString(getErrorStringId(e));
		
	}

}
