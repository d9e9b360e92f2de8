package co.rallafen.pm.textchat;

import java.util.Date;

/**
 * Message state flags are public fields; onUpdate, when set, is notified after the flags change.
 */
public abstract class PmChatMessage {

    public boolean isRead;

    public boolean isReceived;

    public boolean isMine;

    public OnMessageUpdate onUpdate;

    /**
     * Get Message ID
     */
    public abstract String getMessageId();

    /**
     * Get Message Content
     */
    public abstract String getContent();

    /**
     * Get message date
     */
    public abstract Date getDate();

    /**
     * Get message received date
     */
    public abstract Date getReceivedDate();

    /**
     * Get message read date
     */
    public abstract Date getReadDate();

    /**
     * Execute read acknowledge
     * 
     */
    public abstract void readConfirmed();
}
