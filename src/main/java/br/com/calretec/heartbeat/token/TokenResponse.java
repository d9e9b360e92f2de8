package br.com.calretec.heartbeat.token;

/**
 * Class responsible for holding a generated token and the time it remains valid
 */
public class TokenResponse {

    /**
     * The generated authorization token.
     */
    private String token;
    /**
     * The time that the token is enabled
     */
    private int duration;

    /**
     * Holds the token together with the int duration value computed by the task that builds it.
     */
    public TokenResponse(String token, int duration){
        this.token = token;
        this.duration = duration;
    }

    /**
     * Gets the generated token
     * @return A {@link String} containing the token
     */
    public String getToken() {
        return token;
    }

    /**
     * Returns the duration value passed to the constructor.
     */
    public int getDuration() {
        return duration;
    }
}
