/*
 * Mutable holder for a status code, a raw body and text, defaulting to 0, an empty byte array and
 * an empty string, so the getters return non-null values before any setter runs.
 */
package br.com.calretec.network;

public class FetchResult {
    private int statusCode = 0;
    private byte[] body = new byte[0];
    private String text = "";

    public String getText() {
        return text;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
