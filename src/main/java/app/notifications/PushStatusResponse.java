package app.notifications;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Push situation of the logged client as the notification server answers it: the registration
 * status (see status.PushRegistrationStatus) and the message preview mode (see
 * status.PreviewMode).
 */
@JsonRootName("situacaoPush")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushStatusResponse {

    @JsonProperty("indicadorSituacao")
    private int statusCode;

    @JsonProperty("indicadorPreVisualizacao")
    private int previewCode;

    public int getStatusCode() {
        return statusCode;
    }

    public int getRegistrationStatus() {
        return statusCode;
    }

    public int getPreviewCode() {
        return previewCode;
    }

    public int getPreviewStatus() {
        return previewCode;
    }
}
