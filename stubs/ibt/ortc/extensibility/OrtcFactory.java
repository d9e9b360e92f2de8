// Stand-in for the ORTC realtime messaging client (not served by any registry): called members only.
package ibt.ortc.extensibility;

/** Makes clients of one kind. */
public class OrtcFactory {

    private final String name;

    public OrtcFactory(String name) {
        this.name = name;
    }

    public OrtcClient createClient() {
        return new OrtcClient();
    }
}
