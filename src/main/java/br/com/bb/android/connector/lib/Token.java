/*
 * A Gson model for a token payload whose accessToken, expiresIn and refreshToken fields map to the
 * fields below. It is serializable with a fixed version id, but only the access and refresh tokens
 * have getters.
 */
package br.com.bb.android.connector.lib;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Token implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("accessToken")
    private String authToken;

    @SerializedName("expiresIn")
    private long expirationTime;

    @SerializedName("refreshToken")
    private String refreshToken;

    public String getAuthToken() {
        return this.authToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }
}
