/*
 * Holds pilot settings bound from JSON and decides whether a feature is enabled by matching each
 * listed app name to an AppFeature label.
 */
package pilot;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

import session2.ApplicationSession;

@JsonRootName("servicoPiloto")
public class PilotConfig {

    @JsonProperty("isPiloto")
    private boolean enabled = false;

    @JsonProperty("listaDeAplicativosEmPiloto")
    private List<PilotApp> pilotApps = new ArrayList<PilotApp>();

    /**
     * Checks the current session's account and is false unless someone is logged in and the
     * account carries a pilot config.
     */
    public static boolean isInPilot( AppFeature feature ) {
        return ApplicationSession.isLoggedIn()
                && ApplicationSession.getInstance().getAccount().getPilot() != null
                && ApplicationSession.getInstance().getAccount().getPilot().allowsFeature( feature );
    }

    public boolean allowsFeature( AppFeature feature ) {
        // Unrecognised app names resolve to NONE, so without this check any such entry would grant
        // NONE.
        if ( feature == AppFeature.NONE ) {
            return false;
        }

        if ( pilotApps != null ) {
            for ( PilotApp app : pilotApps ) {
                if ( AppFeature.fromLabel( app.getAppName() ) == feature ) {
                    return true;
                }
            }
        }
        return false;
    }
}
