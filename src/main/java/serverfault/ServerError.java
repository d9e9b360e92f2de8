/*
 * Holds the error message a server returns, bound from mensagemDeErro, with bbServerErro declared
 * as the JSON root name.
 */
package serverfault;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("bbServerErro")
public class ServerError extends BaseResponse {

    @JsonProperty("mensagemDeErro")
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage( String message ) {
        this.message = message;
    }
}
