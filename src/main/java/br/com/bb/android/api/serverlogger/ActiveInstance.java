/*
 * Holds one server record as five strings that Jackson binds by the JSON keys in the annotations,
 * while ServerLoggerDAO uses the getters and setters to copy the same five fields to and from the
 * columns of its table.
 */
package br.com.bb.android.api.serverlogger;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * The root name only takes effect when the mapper has root wrapping or unwrapping enabled;
 * otherwise the keys sit at the top level of the JSON object.
 */
@JsonRootName("versaoCentralizador")
public class ActiveInstance {


    @JsonProperty("data")
    private String mDate;

    @JsonProperty("locale")
    private String mLocale;

    @JsonProperty("idServidor")
    private String mServerId;

    @JsonProperty("hora")
    private String mTime;

    @JsonProperty("versao")
    private String mVersion;

    // Getter Methods

    public String getDate() {
        return mDate;
    }

    public String getLocale() {
        return mLocale;
    }

    public String getServerId() {
        return mServerId;
    }

    public String getTime() {
        return mTime;
    }

    public String getVersion() {
        return mVersion;
    }

    // Setter Methods

    public void setDate(String data) {
        this.mDate = data;
    }

    public void setLocale(String locale) {
        this.mLocale = locale;
    }

    public void setServerId(String idServidor) {
        this.mServerId = idServidor;
    }

    public void setTime(String hora) {
        this.mTime = hora;
    }

    public void setVersion(String versao) {
        this.mVersion = versao;
    }
}
