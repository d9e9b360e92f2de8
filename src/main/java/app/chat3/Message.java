/*
 * Carries one chat message as a serializable set of fields: a string metadata map, body, subject,
 * type, recipient, delivery status, creation time, and attachment and thumbnail URLs. Only body,
 * subject and status have setters in this class; the other fields are reachable through getters
 * alone.
 */
package app.chat3;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A chat message. Can be a text message or an attachment.
 */
public class Message implements Serializable {

    private HashMap<String, String> metadata;
    private String body;
    private MessageType type;
    private String subject;
    /**
     * Kept as a plain string; nothing here parses or checks its format.
     */
    private String createdAt;
    private String recipient;
    private MessageStatus status;
    private String attachmentUrl;
    private String thumbnailUrl;

    public HashMap<String, String> getMetadata() {
        return metadata;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Gets the attachment of the message.
     *
     * @return always null.
     */
    public MessageAttachment getAttachment() {
        return null;
    }

    public MessageType getType() {
        return type;
    }

    public String getRecipient() {
        return recipient;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setBody(String body){
        this.body = body;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Null and the empty string both mean no recipient, but a single space still counts as one.
     */
    public boolean hasRecipient() {
        return recipient != null && !recipient.isEmpty();
    }

    public void setStatus(MessageStatus status) {
        this.status = status;
    }
}
