package passwordchange;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Outcome of the PJ temporary password change request: whether it succeeded and the message the
 * server (or the failure) gave. Read from the service response by Jackson, and built directly when
 * the request fails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OperationResult {

    @JsonAlias({"sucesso", "success"})
    private Boolean success;

    @JsonAlias({"mensagem", "message"})
    private String message;

    public OperationResult() {
    }

    public OperationResult(Boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    /** A missing flag counts as failure. */
    public boolean isSuccess() {
        return Boolean.TRUE.equals(success);
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
