/*
 * Jackson data holder that maps the JSON field "titularidade" onto an AccountUserList through a
 * plain getter and setter.
 */
package br.com.bb.android.login;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AccountTitularity {
    @JsonProperty("titularidade")
    private AccountUserList titularidade;

    public AccountUserList getTitularidade() {
        return titularidade;
    }

    public void setTitularidade(AccountUserList titularidade) {
        this.titularidade = titularidade;
    }
}
