/*
 * Jackson-mapped entry of the definitions JSON: a transaction id matched against the payload's t
 * value, an action, and a map that renames payload keys.
 */
package deeplink;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class TransactionDefinition {

    @JsonProperty("idTransacao")
    private String transactionId;

    @JsonProperty("acao")
    private String action;

    /**
     * Keys are incoming payload names; values are the names used in the result.
     */
    @JsonProperty("parametros")
    private HashMap<String, String> parameters;

    public boolean hasParameter(String parameter){
        return parameters.containsKey(parameter);
    }

	public String getAction() {
		return action;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public String getParameter(String param) {
		return parameters.get(param);
	}
}
