package app.chat3;

import java.io.Serializable;

/**
 * Attachment included in a message.
 */
public abstract class MessageAttachment implements Serializable {
}
