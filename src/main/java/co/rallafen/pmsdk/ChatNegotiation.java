/*
 * Routes chat control messages from the server by their action code and keeps a map of
 * interactions keyed by interaction id. Invitations go to the chat listener on
 * PowerMarketingMobile, and accepting one stores a new Interaction. interactionIsReady sends the
 * acceptance and interactionEstablished announces the interaction to the listener. tryRecover asks
 * the server for interaction status and stores a callback that runs only when the reply lists no
 * interactions. Any end message clears that callback.
 */
package co.rallafen.pmsdk;

import co.rallafen.pm.textchat.OnNegative;
import co.rallafen.pm.textchat.PmChatInvitation;

import java.util.HashMap;
import java.util.Map;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

class ChatNegotiation {

    /**
     * Keyed by interaction id; entries are added on accept, on token messages and on status
     * recovery, and removed on end messages.
     */
    protected Map<String, Interaction> interactions = new HashMap<String, Interaction>();

    /**
     * Set by tryRecover, and cleared when it runs or when any end message arrives.
     */
    private OnNegative onNegative = null;

    protected ChatNegotiation() {

    }

    /**
     * When no chat listener is set, every server message is ignored, ends and tokens included, so
     * the map does not change.
     */
    @SuppressWarnings("unchecked")
    protected void onServerMessage(JSONObject message) {
        if (PowerMarketingMobile.getInstance().chatListener != null) {
            String action = (String) message.get("a");
            // Actions: ireq opens an invitation, iend ends an interaction, ireqtoken stores one,
            // irefused resets the requesting flag and istatus recovers interactions.
            if (action.equals("ireq")) {
                JSONObject d = (JSONObject) message.get("d");
                JSONObject md = (JSONObject) d.get("md");

                String title = (String) md.get("t");
                String body = (String) md.get("b");
                String iid = (String) d.get("iid");
                String token = (String) d.get("token");

                JSONObject rinfo = (JSONObject) d.get("rinfo");
                String ph = (String) rinfo.get("ph");
                String usr = (String) rinfo.get("usr");

                // The invitation gets this negotiator together with the title, body, id, token,
                // photo and user read above.
                PmChatInvitation invitation = new Invitation(this, title, body, iid, token, ph, usr);

                PowerMarketingMobile
                        .getInstance().chatListener.onNewInvitation(
                                PowerMarketingMobile.getInstance().getCurrentContext(), invitation);

            } else if (action.equals("iend")) {
                JSONObject d = (JSONObject) message.get("d");

                String iid = (String) d.get("iid");
                Interaction interaction = interactions.get(iid);
                String reason = (String) d.get("r");

                // The pending recovery callback is dropped on any end message, even one for an
                // unknown iid.
                onNegative = null;

                // The interaction is terminated with the server's reason before its entry is
                // removed.
                if (interaction != null) {
                    interaction.terminate(reason);
                    interactions.remove(iid);
                }

            } else if (action.equals("ireqtoken")) {
                JSONObject d = (JSONObject) message.get("d");

                String iid = (String) d.get("iid");
                String authToken = (String) d.get("token");

                // HashMap.put replaces any interaction already stored under this iid.
                interactions.put(iid, new Interaction(this, iid, authToken));
            } else if (action.equals("irefused")) {
                // A refusal only clears the requesting flag and leaves the map as it is.
                PowerMarketingMobile.getInstance().isRequesting = false;
            } else if (action.equals("istatus")) {
                JSONObject d = (JSONObject) message.get("d");
                JSONArray array = (JSONArray) d.get("ints");

                // An empty list means there is nothing to recover, so the pending callback runs
                // once and is cleared; with no callback pending, nothing happens.
                if (array.size() == 0) {
                    if (onNegative != null) {
                        this.onNegative.run();
                        this.onNegative = null;
                    }
                } else {
                    // For known ids, the user name and photo come from rinfo on the status object
                    // itself, not from each entry; unknown ids get a new Interaction built with
                    // their token.
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject toRecover = (JSONObject) array.get(i);

                        String iid = (String) toRecover.get("iid");
                        String authToken = (String) toRecover.get("token");

                        if (interactions.containsKey(iid)) {
                            Interaction interaction = interactions.get(iid);

                            JSONObject rinfo = (JSONObject) d.get("rinfo");
                            interaction.usrName = (String) rinfo.get("usr");
                            interaction.photoUrl = (String) rinfo.get("ph");
                        } else {
                            interactions.put(iid, new Interaction(this, iid, authToken));
                        }
                    }
                }
            }
        }
    }

    protected int getInteractionsCount() {
        return this.interactions.size();
    }

    /**
     * The payload carries the accept flag and a fixed opid of 2.
     */
    @SuppressWarnings("unchecked")
    private void sendInvitationResponse(boolean userResponse) {
        JSONObject obj = new JSONObject();
        obj.put("accept", userResponse);
        obj.put("opid", 2);
        OrtcManager.getInstance().sendFromClient("iinvresponse", obj);
    }

    /**
     * Accepting only stores a new Interaction built from the invitation; the positive response is
     * sent later, by interactionIsReady.
     */
    protected void userAcceptInvitation(PmChatInvitation invitation) {
        this.interactions.put(((Invitation) invitation).iid, new Interaction(this,
                (Invitation) invitation));
    }

    /**
     * A refusal sends a negative response at once and stores nothing.
     */
    protected void userRefuseInvitation(PmChatInvitation invitation) {
        this.sendInvitationResponse(false);
    }

    protected void interactionIsReady(Interaction interaction) {
        this.sendInvitationResponse(true);
    }

    protected void interactionEstablished(Interaction interaction) {
        PowerMarketingMobile
                .getInstance().chatListener.onNewInteraction(
                        PowerMarketingMobile.getInstance().getCurrentContext(), interaction);
    }

    /**
     * The callback is stored after the request is sent; if the istatus reply lists interactions,
     * it stays pending until an iend arrives.
     */
    protected void tryRecover(OnNegative onNegative) {
        OrtcManager.getInstance().sendFromClient("ivstatus", new JSONObject());
        this.onNegative = onNegative;
    }
}
