/*
 * Holds the pilot-program data that Jackson reads from a JSON object rooted at servicoPiloto: a
 * global pilot flag and a list of rules, each naming an app. isPilot(type) maps each rule's app
 * name through PilotModeEnum.get and reports whether any of them resolves to the requested mode.
 * The static is(...) ignores this instance and asks the current session's logged account instead.
 */
package br.com.bb.android.api.login.pilot;

import br.com.bb.android.api.session.ApplicationSession;
import pilot.AppFeature;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("servicoPiloto")
public class Pilot {

    @JsonProperty("isPiloto")
    private boolean piloto;

    @JsonProperty("listaDeAplicativosEmPiloto")
    private List<PilotRule> appsPilot;

    /**
     * Defaults apply when the JSON omits a field: false, and an empty list, so isPilot(type) can
     * loop without a null.
     */
    public Pilot() {
        this.piloto = false;
        this.appsPilot = new ArrayList<PilotRule>();
    }

    public boolean isPilot() {
        return this.piloto;
    }

    public boolean isPilot(PilotModeEnum type) {
        boolean result = false;
        // NONE is refused because PilotModeEnum.get returns NONE for any unknown app name, so a
        // NONE query would match every unknown app. A list set to null by an explicit JSON null
        // gives false.
        if(type != PilotModeEnum.NONE && this.appsPilot != null) {
            for (PilotRule rule : this.appsPilot) {
                // Matching is a case-insensitive prefix test: the app name "ourocardEXYZ" resolves
                // to OUROCARD_E.
                if(PilotModeEnum.get(rule.getAppName()) == type) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns false without a valid session. Otherwise it turns the mode's label into an
     * AppFeature and defers to the logged account's pilot object.
     */
    public static boolean is(PilotModeEnum pilotMode) {
        boolean result = false;
        if ( ApplicationSession.isValid() ) {
            result = ApplicationSession.getInstance()
                    .getLoggedClientAccount()
                    .getPilot()
                    .allowsFeature(AppFeature.fromLabel(pilotMode.getMode()));
        }
        return result;
    }

}
