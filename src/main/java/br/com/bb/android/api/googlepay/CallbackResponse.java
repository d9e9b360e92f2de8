/*
 * Mutable result holder for a success flag, a cryptography string, an error flag with its message,
 * and a brand name.
 */
package br.com.bb.android.api.googlepay;

public class CallbackResponse {

    /**
     * Every field starts as false or an empty string, so a getter called before its setter never
     * returns null.
     */
    private boolean result = false;
    private String cryptography = "";
    private boolean error = false;
    private String messageError = "";
    /**
     * The brand is kept as a plain string, not as a Bandeira constant.
     */
    private String bandeira = "";

    public String getBandeira() {
        return bandeira;
    }

    public String getCryptography() {
        return cryptography;
    }

    public String getMessageError() {
        return messageError;
    }

    public boolean isError() {
        return error;
    }

    public boolean isResult() {
        return result;
    }

    public void setBandeira(String bandeira) {
        this.bandeira = bandeira;
    }

    public void setCryptography(String cryptography) {
        this.cryptography = cryptography;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessageError(String messageError) {
        this.messageError = messageError;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
