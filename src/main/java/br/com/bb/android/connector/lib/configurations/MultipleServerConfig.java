package br.com.bb.android.connector.lib.configurations;

import br.com.bb.android.connector.lib.util.DinamicParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds four URLs, PF or PJ in production or pilot mode, and starts on PF production.
 */
public class MultipleServerConfig extends DefaultServerConfig {

    private static final String MODE_FULL = "FULL";

    private static final String MODE_PILOT = "Pilot";

    private static final String TYPE_PF = "PF";

    private static final String TYPE_PJ = "PJ";

    private final Map<Option, String> urlMap = new HashMap<>();

    private Option option;

    /**
     * @param urlPFFull       url de produção para pessoa fisica
     * @param urlPJFull       url de produção para pessoa juridica
     * @param urlPFPilot      url de piloto para pessoa fisica
     * @param urlPJPilot      url de piloto para pessoa juridica
     * @param headers         headers
     * @param parameters      parametros
     * @param connectionType tipo de conexão
     * @param bodyType       tipo do corpo
     */
    public MultipleServerConfig(String urlPFFull,
                                String urlPJFull,
                                String urlPFPilot,
                                String urlPJPilot,
                                Map<String, String> headers,
                                Map<String, String> parameters,
                                ConnectionTypeEnum connectionType,
                                BodyTypeEnum bodyType) {
        // The parent URL starts as PF production, matching the option chosen in setUrls.
        super(urlPFFull, headers, parameters, connectionType, bodyType);
        setUrls(urlPFFull, urlPJFull, urlPFPilot, urlPJPilot);
    }

    /**
     * @param urlPFFull       url de produção para pessoa fisica
     * @param urlPJFull       url de produção para pessoa juridica
     * @param urlPFPilot      url de piloto para pessoa fisica
     * @param urlPJPilot      url de piloto para pessoa juridica
     * @param headers         headers
     * @param parameters         parametros
     * @param connectionType tipo de conexão
     * @param bodyType       tipo do corpo
     * @param dinamicParameters  variable to send fix or dynamic params
     */
    public MultipleServerConfig(String urlPFFull,
                                String urlPJFull,
                                String urlPFPilot,
                                String urlPJPilot,
                                Map<String, String> headers,
                                Map<String, String> parameters,
                                ConnectionTypeEnum connectionType,
                                BodyTypeEnum bodyType,
                                DinamicParameters dinamicParameters) {
        this(urlPFFull, urlPJFull, urlPFPilot, urlPJPilot, headers, parameters, connectionType, bodyType);
        this.setDinamicParameters(dinamicParameters);
    }

    private void setUrls(String urlPFFull, String urlPJFull, String urlPFPilot, String urlPJPilot) {
        option = Option.PF_FULL;

        urlMap.put(Option.PF_FULL, urlPFFull);
        urlMap.put(Option.PJ_FULL, urlPJFull);
        urlMap.put(Option.PF_PILOT, urlPFPilot);
        urlMap.put(Option.PJ_PILOT, urlPJPilot);
    }

    public void changeToFull() {
        // Keeps the current PF/PJ type and changes only the mode, for example PJ_PILOT becomes
        // PJ_FULL.
        option = Option.find(option.type, MODE_FULL);
        setUrl(urlMap.get(option));
    }

    public void changeToPilot() {
        option = Option.find(option.type, MODE_PILOT);
        setUrl(urlMap.get(option));
    }

    /**
     * Always goes back to production; the pilot mode is not kept when the type changes.
     */
    public void switchToPF() {
        option = Option.PF_FULL;
        setUrl(urlMap.get(option));
    }

    public void switchToPJ() {
        option = Option.PJ_FULL;
        setUrl(urlMap.get(option));
    }

    private enum Option {

        PF_FULL(TYPE_PF, MODE_FULL),

        PF_PILOT(TYPE_PF, MODE_PILOT),

        PJ_FULL(TYPE_PJ, MODE_FULL),

        PJ_PILOT(TYPE_PJ, MODE_PILOT);

        final String type;

        final String mode;

        Option(String type, String mode) {
            this.type = type;
            this.mode = mode;
        }

        /**
         * Matching is case sensitive; a pair with no match falls back to PF_FULL.
         */
        public static Option find(String type, String mode) {

            for (Option option : values()) {
                if (option.type.equals(type) && option.mode.equals(mode)) {
                    return option;
                }
            }

            return PF_FULL;
        }
    }
}
