/*
 * Jackson-bound error body of the device login, with field names mapped from the server's JSON
 * keys through JsonProperty.
 */
package br.com.bb.android.reactnative.service;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceLoginError {
    @JsonProperty("errorCode")
    public String errorCode;
    @JsonProperty("error")
    public String errorMessage;
    @JsonProperty("codigoMensagem")
    public long messageCode;
    @JsonProperty("providencia")
    public String solutionMessage;
}
