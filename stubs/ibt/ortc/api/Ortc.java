// Stand-in for the ORTC realtime messaging client (not served by any registry): called members only.
package ibt.ortc.api;

import ibt.ortc.extensibility.OrtcFactory;

/** Entry point: loads a client factory by name. */
public class Ortc {

    public OrtcFactory loadOrtcFactory(String name) {
        return new OrtcFactory(name);
    }
}
