package br.com.bb.android.api.googlepay;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Server answer to the Visa push-provisioning request: the encrypted payload handed to the wallet.
 */
public class VisaResponse implements Serializable {

    @JsonProperty("response")
    private Payload response;

    public Payload getResponse() {
        return response;
    }

    public void setResponse(Payload response) {
        this.response = response;
    }

    /**
     * The "response" object of the answer.
     */
    public static class Payload implements Serializable {

        @JsonProperty("payload")
        private String payload;

        public String getPayload() {
            return payload;
        }
    }
}
