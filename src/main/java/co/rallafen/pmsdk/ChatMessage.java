/*
 * Implements a chat message that is built either from server JSON or locally from outgoing text,
 * and is then updated in place from status JSON. The message counts as mine when its sender equals
 * the session id in OrtcManager.sessionData. Status updates turn second-based timestamps into
 * dates and then notify the onUpdate callback. A read confirmation is sent through the owning
 * Interaction, keyed by srcid.
 */
package co.rallafen.pmsdk;

import co.rallafen.pm.textchat.PmChatMessage;

import java.util.Date;

import org.json.simple.JSONObject;

class ChatMessage extends PmChatMessage {

    private String content;

    private Date date;

    private Date receivedtime;

    private Date readtime;

    private Interaction interaction;

    private String user;

    protected String srcid;

    /**
     * Incoming message: it counts as received and is mine only if its user equals the session id,
     * and all dates stay null until update runs.
     */
    @SuppressWarnings("unchecked")
    protected ChatMessage(Interaction interaction, JSONObject d) {
        this.interaction = interaction;
        this.isMine = false;
        this.isReceived = true;

        this.srcid = (String) d.get("srcid");
        this.content = (String) d.get("content");
        this.user = (String) d.get("user");

        this.onUpdate = null;

        if ((this.user != null) && (this.user.equals(OrtcManager.sessionData.sid))) {
            this.isMine = true;
        }
    }

    /**
     * Outgoing message: it counts as mine and not yet received, with the session id stored as the
     * sender.
     */
    @SuppressWarnings("unchecked")
    public ChatMessage(Interaction interaction, String srcid, String message) {
        this.interaction = interaction;

        this.isMine = true;
        this.isReceived = false;
        this.srcid = srcid;
        this.content = message;
        this.onUpdate = null;
        this.user = OrtcManager.sessionData.sid;
    }

    /**
     * Applies only the keys present, so a partial status message leaves the other fields as they
     * were.
     */
    public void update(JSONObject d) {
        if (d.containsKey("read")) {
            this.isRead = (Boolean) d.get("read");
        }
        if (d.containsKey("received")) {
            this.isReceived = (Boolean) d.get("received");
        }
        if (d.containsKey("date")) {
            Long date = (Long) d.get("date");
            if (date != null) {
                // Server times are in seconds, so a value of 90 becomes a Date 90000 ms after the
                // epoch.
                this.date = new Date(date * 1000L);
            }
        }
        if (d.containsKey("readtime")) {
            Long readtime = (Long) d.get("readtime");
            if (readtime != null) {
                this.readtime = new Date(readtime * 1000L);
            }
        }
        if (d.containsKey("receivedtime")) {
            Long receivedtime = (Long) d.get("receivedtime");
            if (receivedtime != null) {
                this.receivedtime = new Date(receivedtime * 1000L);
            }
        }
        // Fires after every update call, even when none of the keys were present.
        if (this.onUpdate != null) {
            this.onUpdate.onUpdate(this);
        }
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public Date getDate() {
        return this.date;
    }

    @Override
    public void readConfirmed() {
        // Sends the acknowledgment with srcid, the same value getMessageId returns, and only then
        // sets the local read flag.
        interaction.sendAcknowledge(this.srcid, true);
        this.isRead = true;
    }

    @Override
    public String getMessageId() {
        return this.srcid;
    }

    @Override
    public Date getReceivedDate() {
        return this.receivedtime;
    }

    @Override
    public Date getReadDate() {
        return this.readtime;
    }
}
