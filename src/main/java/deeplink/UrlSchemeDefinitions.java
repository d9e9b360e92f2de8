/*
 * Jackson root object for the definitions JSON, named servicoUrlScheme, holding the transacoes
 * list of TransactionDefinition.
 */
package deeplink;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("servicoUrlScheme")
public class UrlSchemeDefinitions {

    @JsonProperty("transacoes")
    private List<TransactionDefinition> transactions;

    public List<TransactionDefinition> getTransactions() {
        return transactions;
    }
}
