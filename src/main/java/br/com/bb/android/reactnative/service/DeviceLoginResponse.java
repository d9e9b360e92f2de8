/*
 * Jackson-bound success body of the device login: the token text, its length, lifetime in seconds
 * and expiration timestamp, each mapped from the server's JSON key.
 */
package br.com.bb.android.reactnative.service;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceLoginResponse {
    @JsonProperty("quantidadeTamanhoTokenDispositivo")
    public long appTokenLength;
    @JsonProperty("textoTokenDispositivo")
    public String appToken;
    @JsonProperty("quantidadeSegundoExpiracao")
    public long tokenLifetimeValueInSeconds;
    @JsonProperty("timestampExpiracaoTempoUniversal")
    public long tokenExpirationTimestamp;
}
