package tracking;

import java.util.HashMap;
import java.util.Map;

import app.account.LoginEnvironment;

/**
 * O visitante acompanhado: seu identificador (MCI), o ambiente de acesso e as dimensões
 * personalizadas que seguem com cada evento.
 */
public class KodiakHost {

    private final String id;
    private final LoginEnvironment environment;
    private final Map<String, String> dimensions = new HashMap<>();

    public KodiakHost(String id, Map<String, ?> dimensions) {
        this(id, null, dimensions);
    }

    public KodiakHost(String id, LoginEnvironment environment, Map<String, ?> dimensions) {
        this.id = id;
        this.environment = environment;
        if (dimensions != null) {
            for (Map.Entry<String, ?> entry : dimensions.entrySet()) {
                if (entry.getValue() != null) {
                    this.dimensions.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public LoginEnvironment getEnvironment() {
        return environment;
    }

    public Map<String, String> getDimensions() {
        return dimensions;
    }
}
