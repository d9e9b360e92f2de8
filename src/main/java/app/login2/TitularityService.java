/*
 * Fetches the accounts a client holds through the titularity service. fetchTitularity first runs
 * validate, which throws DataErrorException on bad input before any network work. It then sends
 * branch, account number, password and the last known location to the titularidade endpoint and
 * parses the reply with AccountTitularityParser. Request and parsing failures reach the caller as
 * the declared checked exceptions.
 */
package app.login2;

import android.content.Context;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.util.parser.ResponseParser;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import app.request.ServiceRequestExecutor;
import app.login.error.DataErrorException;

import java.util.ArrayList;

public class TitularityService {

	public static String emptyText = "";

	public static ArrayList<SegmentedClientAccount> fetchTitularity(Context context,
							   ClientAccount clientAccount, String accountPassword)
			throws DataErrorException, MessageErrorException,
			NetworkOutOfRangeException, ResponseWithErrorException, JsonMappingException,
			CouldNotCreateHttpConnectionToServerException, CouldNotDecompressResponseException, JsonParseException {
		// Validation runs before the request is built, so input rejected here is never sent to the
		// server.
		validate(clientAccount, accountPassword);
		ArrayList<SegmentedClientAccount> result = new ArrayList<>();
		ServerRequest server = ServerRequest.createAServerRequest()
											.requestingOn("servico/ServicoTitularidade/titularidade")
											.addingParameter("dependenciaOrigem", clientAccount.getClientBranch())
											.addingParameter("numeroContratoOrigem", clientAccount.getAccountNumber())
											.addingParameter("senhaConta", accountPassword)
											.addingParameter("latitude", BBLocationManager.sCurrentBestLocation == null ? ""
														: "" + BBLocationManager.sCurrentBestLocation.getLatitude())
											.addingParameter("longitude", BBLocationManager.sCurrentBestLocation == null ? ""
														: "" + BBLocationManager.sCurrentBestLocation.getLongitude())
											.withinContext(context);
		ResponseParser<ArrayList<SegmentedClientAccount>> objectParser = new AccountTitularityParser();
		ServiceRequestExecutor<ArrayList<SegmentedClientAccount>> serviceRequestExecutor = new ServiceRequestExecutor<ArrayList<SegmentedClientAccount>>(server, objectParser, context, "");
		
		serviceRequestExecutor.execute();

        // Returns what the executor holds after execute, which comes from AccountTitularityParser
        // and is null when that parser fails.
        return serviceRequestExecutor.getResult();
		
	}
	
	public static void validate(ClientAccount clientAccount, String accountPassword) throws DataErrorException {
		// The branch must be non-null and non-empty, and the StringUtil.retrieveOnlyNumbers result
		// for it must have at most 5 characters.
		if (clientAccount == null || clientAccount.getClientBranch() == null || clientAccount.getClientBranch().length() == 0 || StringUtil.retrieveOnlyNumbers(clientAccount.getClientBranch()).length() > 5) {
			throw new DataErrorException();
		}

		// The account number follows the same rule with a limit of 12 characters.
		if (clientAccount.getAccountNumber() == null || clientAccount.getAccountNumber().length() == 0 || StringUtil.retrieveOnlyNumbers(clientAccount.getAccountNumber()).length() > 12){
			throw new DataErrorException();
		}

		// The password needs at least 8 characters, so "1234567" is rejected and "12345678"
		// passes.
		if (accountPassword == null || accountPassword.length() < 8) {
			throw new DataErrorException();
		}
	}
}
