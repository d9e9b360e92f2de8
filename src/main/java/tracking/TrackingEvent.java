package tracking;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Uma rota (tela) visitada, com os parâmetros que a acompanham. O caminho é o nome da rota sem a
 * parte de consulta ("?..."); o nome de tela é o título configurado para a rota, ou o próprio
 * caminho quando não há título.
 */
public class TrackingEvent {

    private final String routeName;
    private final Map<String, String> params;
    private String screenName;

    public TrackingEvent(String routeName) {
        this(routeName, null);
    }

    public TrackingEvent(String routeName, Map<String, String> params) {
        this.routeName = routeName;
        this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    public String getRouteName() {
        return routeName;
    }

    public String getPath() {
        if (routeName == null) {
            return null;
        }
        int query = routeName.indexOf('?');
        return query < 0 ? routeName : routeName.substring(0, query);
    }

    public Map<String, String> getParams() {
        return Collections.unmodifiableMap(params);
    }

    public String getScreenName() {
        return screenName != null ? screenName : getPath();
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public String toString() {
        return "TrackingEvent{" + routeName + ", " + params + "}";
    }
}
