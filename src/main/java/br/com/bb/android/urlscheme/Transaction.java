/*
 * Jackson-bound model of one URL-scheme transaction, read from JSON fields named in Portuguese
 * such as acao and parametros. Only the transaction id has a setter.
 */
package br.com.bb.android.urlscheme;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class Transaction {

    @JsonProperty("acao")
    private String action;

    @JsonProperty("compartilharTransacao")
    private boolean appShare;

    @JsonProperty("icone")
    private String icon;

    @JsonProperty("idTransacao")
    private String idTransaction;

    @JsonProperty("parametros")
    private HashMap<String, String> parameterMap;

    @JsonProperty("textoCompartilhamento")
    private String shareText;

    @JsonProperty("nome")
    private String name;


    public String getShareText() {
        return shareText;
    }

    public boolean isAppShare() {
        return appShare;
    }

    public String getName() {
        return name;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, String> getParameterMap() {
        return parameterMap;
    }

    /**
     * This method and containsParameterKey call the parametros map directly, so both need it to
     * have been present.
     */
    public String getParameterByKey(String key) {
        return parameterMap.get(key);
    }

    public boolean containsParameterKey(String key) {
        return parameterMap.containsKey(key);
    }

    public String getIdTransaction() {
        return idTransaction;
    }

    public void setTransactionId(String transactionId) {
        this.idTransaction = transactionId;
    }

    /**
     * Looks the icon string up in UrlSchemeDrawableEnum. When it maps to NONE the result is -1,
     * which the dialog adapter treats as having no built-in drawable.
     */
    public int getImage() { return (UrlSchemeDrawableEnum.getByType(icon) != UrlSchemeDrawableEnum.NONE)? UrlSchemeDrawableEnum.getByType(icon).getDrawable(): -1; }

    public String getImagePath() {
        return icon;
    }
}
