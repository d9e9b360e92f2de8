/*
 * Plain holder for an account's identifiers and a latitude/longitude pair, all kept as strings,
 * with each field bound by Jackson to a JSON property of the same name. LocationUpdateTask reads
 * it only through the getters and copies each field into a request parameter of that same name.
 */
package app.location;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Representa os dados de localização enviados pelo aplicativo para REST.
 */
@JsonRootName("enviar")
public class LocationPayload {
    @JsonProperty("mci")
    private String mci;

    @JsonProperty("agencia")
    private String agencia;

    @JsonProperty("conta")
    private String conta;

    @JsonProperty("titularidade")
    private String titularidade;

    /**
     * Coordinates are kept as text, so no number format or range is checked here; whatever string
     * is set reaches the request unchanged.
     */
    @JsonProperty("latitude")
    private String latitude;

    @JsonProperty("longitude")
    private String longitude;

    public String getAgencia() {
        return agencia;
    }

    public String getConta() {
        return conta;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMci() {
        return mci;
    }

    public String getTitularidade() {
        return titularidade;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public void setConta(String conta) {
        this.conta = conta;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMci(String mci) {
        this.mci = mci;
    }

    public void setTitularidade(String titularidade) {
        this.titularidade = titularidade;
    }


}
