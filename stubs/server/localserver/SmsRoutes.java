// Part of the server stand-in (see LocalServer): the release by SMS (ESCUTAR_SMS): the request for the SMS, which
// issues a code for the mobile number sent, the screen shown while the SMS is awaited, and the confirmation that takes
// the code back (the eight-digit password setup of LoginRoutes offers it).
package localserver;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SmsRoutes {

    /** store key: the release codes sent by SMS and not yet confirmed (mobile number, digits only -> code); a new request replaces the code. */
    static final String CODES = "sms.codigos";

    private static final String TITLE = "Senha de oito d\u00edgitos";
    /** The waiting screen's title, the one TransactionalFragment runs no after-rendering protocol for. */
    private static final String WAITING = "Aguardando Libera\u00e7\u00e3o";
    private static final SecureRandom RANDOM = new SecureRandom();

    private SmsRoutes() {
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> codes(LocalServer s) {
        return (Map<String, String>) s.store.computeIfAbsent(CODES, k -> new ConcurrentHashMap<String, String>());
    }

    private static String digits(String value) {
        return value == null ? "" : value.replaceAll("\\D", "");
    }

    static void register(LocalServer s) {
        // The request for the SMS (plain, digital account, MEI account): refused without a mobile number with area code.
        s.route(null, ".*/servico/ServicoSolicitaSMSLiberacao/(solicitaSMS|solicitaSMSContaDigital|solicitaSMSPjMEI)", req -> {
            String celular = digits(req.param("celular"));
            if (celular.length() < 10 || celular.length() > 11) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Informe o celular com DDD.\"}}");
            }
            codes(s).put(celular, String.format("%06d", RANDOM.nextInt(1000000)));
            return LocalServer.Response.json("{}");
        });
        // The waiting screen: the number the code went to, or the error the app hands over when the request failed.
        s.route(null, ".*/tela/CadastroDaSenhaDeOito/aguardarSMS", req -> {
            String celular = digits(req.param("celular"));
            if (req.param("erro") != null || !codes(s).containsKey(celular)) {
                return MoneyRoutes.screen("aguardarSMS", WAITING, "N\u00e3o foi poss\u00edvel enviar o SMS"
                        + (req.param("erro") != null ? ": " + req.param("erro") : "."));
            }
            return MoneyRoutes.screen("aguardarSMS", WAITING, "C\u00f3digo enviado por SMS para o celular " + celular + ". Aguarde a mensagem.");
        });
        // The confirmation: the code received must be the one sent to that number; it is good once.
        s.route(null, ".*/tela/CadastroDaSenhaDeOito/confirmarSMS", req -> {
            String celular = digits(req.param("celular"));
            String token = req.param("tokenLiberacao");
            if (token == null || !codes(s).remove(celular, token)) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"C\u00f3digo de libera\u00e7\u00e3o inv\u00e1lido.\"}}");
            }
            return MoneyRoutes.screen("confirmarSMS", TITLE, "Aplicativo liberado para o celular " + celular + ".");
        });
    }
}
