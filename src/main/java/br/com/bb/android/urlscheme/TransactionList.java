/*
 * Root JSON wrapper named servicoUrlScheme, whose transacoes array holds the Transaction entries.
 * UrlSchemeDefinitionsManager parses and serializes it.
 */
package br.com.bb.android.urlscheme;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

@JsonRootName("servicoUrlScheme")
public class TransactionList {


    @JsonProperty("transacoes")
    private List<Transaction> transactions;

    public List<Transaction> getTransactions() {
        return transactions;
    }


}
