// Stand-in for the ORTC realtime messaging client (not served by any registry): called members only.
package ibt.ortc.extensibility;

/** Client event callback. */
public interface OnException {
    void run(OrtcClient sender, Exception error);
}
