/*
 * Serializable holder for a deep link outcome: a target name, an optional action and the
 * parameters to pass on.
 */
package deeplink;

import java.io.Serializable;
import java.util.Map;

public class DeepLinkResult implements Serializable {
    private String target;
    private String action;
    private Map<String, String> parameters;

    public DeepLinkResult(String target, String action, Map<String,String> parameters) {
        this.target = target;
        this.action = action;
        this.parameters = parameters;
    }

    /**
     * Leaves action null; used for transaction links, where the target is the definition's action.
     */
    public DeepLinkResult(String target, Map<String,String> parameters) {
        this.target = target;
        this.parameters = parameters;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public String getTarget() {
        return target;
    }

    public String getAction() {
        return action;
    }

}
