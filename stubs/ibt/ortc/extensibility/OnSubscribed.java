// Stand-in for the ORTC realtime messaging client (not served by any registry): called members only.
package ibt.ortc.extensibility;

/** Client event callback. */
public interface OnSubscribed {
    void run(OrtcClient sender, String channel);
}
