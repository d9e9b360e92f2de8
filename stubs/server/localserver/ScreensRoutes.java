// Part of the server stand-in (see LocalServer): what the centralizer answers the older generation
// of screens (service/Conector): the device hash, the default applications, the icon menu and its screens.
package localserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class ScreensRoutes {

    /** The applications the centralizer offers: code, label, action, offered by default. */
    private static final String[][] APPS = {
            {"Saque Móvel", "Saque Móvel", "tela/SaqueMovel/consultarSaqueRegistrado", "true"},
            {"NFC", "NFC", "tela/NFC/entrada", "true"},
            {"Cotação", "Cotação", "tela/Cotacao/entrada", "false"},
    };

    /** The exchange rates the centralizer publishes: currency, buying rate, selling rate. */
    private static final String[][] COTACOES = {
            {"D\u00f3lar", "5,1020", "5,1650"},
            {"Euro", "5,5310", "5,6040"},
    };

    /** The payment forms the NFC entry offers: value sent, label. */
    private static final String[][] FORMAS = {
            {"debito", "D\u00e9bito"},
            {"credito", "Cr\u00e9dito"},
    };

    private ScreensRoutes() {
    }

    static void register(LocalServer s) {
        s.route(null, "/mov-centralizador(-pj)?/hash", req -> {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(String.valueOf(req.param("id")).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return LocalServer.Response.text(200, hex.toString());
        });
        s.route(null, "/mov-centralizador(-pj)?/servico/ServicoAplicativos/aplicativosPadrao", req -> {
            StringBuilder list = new StringBuilder();
            for (String[] app : APPS) {
                if (Boolean.parseBoolean(app[3])) {
                    list.append(list.length() == 0 ? "" : ",").append('"').append(app[0]).append('"');
                }
            }
            return LocalServer.Response.json("{\"list\":[" + list + "]}");
        });
        s.route(null, "/mov-centralizador(-pj)?/servico/ServicoVersionamento/versoes", req -> {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(menu().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return LocalServer.Response.json("{\"map\":[[\"tela/MenuIconico/menuIconico\",\"" + hex + "\"]]}");
        });
        s.route(null, "/mov-centralizador(-pj)?/tela/MenuIconico/menuIconico", req -> LocalServer.Response.json(menu()));
        s.route(null, "/mov-centralizador(-pj)?/tela/Cotacao/entrada", req -> {
            StringBuilder celulas = new StringBuilder();
            for (String[] cotacao : COTACOES) {
                celulas.append(celulas.length() == 0 ? "" : ",")
                    .append("{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":\"")
                    .append(cotacao[0]).append(": compra ").append(cotacao[1]).append(" / venda ").append(cotacao[2])
                    .append("\"}]}");
            }
            return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"cotacao\","
                + "\"titulo\":\"Cota\u00e7\u00e3o\",\"sessoes\":[{\"cabecalho\":\"Moedas\",\"celulas\":[" + celulas + "]}]}]}}");
        });
        // The NFC entry: a form with the value, required, the payment form to choose, and the button
        // that sends them to the centralizer, which answers with the value and form it received.
        s.route(null, "/mov-centralizador(-pj)?/tela/NFC/entrada", req -> {
            StringBuilder opcoes = new StringBuilder();
            for (String[] forma : FORMAS) {
                opcoes.append(opcoes.length() == 0 ? "" : ",")
                    .append("{\"valor\":\"").append(forma[0]).append("\",\"texto\":\"").append(forma[1]).append("\"}");
            }
            return LocalServer.Response.json(
                "{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"nfc\",\"titulo\":\"NFC\",\"sessoes\":[{\"celulas\":["
                + "{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"campoDeTexto\",\"nome\":\"valor\",\"legenda\":\"Valor\","
                + "\"mensagemObrigatorio\":\"Informe o valor.\"},{\"TIPO\":\"listaDeSelecao\",\"nome\":\"forma\","
                + "\"textoInformativo\":\"Forma de pagamento\",\"opcoes\":[" + opcoes + "]},{\"TIPO\":\"botao\",\"nome\":\"confirmar\","
                + "\"texto\":\"Confirmar\",\"acao\":\"tela/NFC/confirmar\"}]}]}]}]}}");
        });
        s.route(null, "/mov-centralizador(-pj)?/tela/NFC/confirmar", req -> {
            String valor = req.param("valor");
            if (valor == null || !valor.matches("\\d+(,\\d{2})?")) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Informe o valor.\"}}");
            }
            String forma = null;
            for (String[] f : FORMAS) {
                forma = f[0].equals(req.param("forma")) ? f[1].toLowerCase() : forma;
            }
            if (forma == null) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagem\":\"Escolha a forma de pagamento.\"}}");
            }
            return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"nfc\",\"titulo\":\"NFC\","
                + "\"sessoes\":[{\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\","
                + "\"texto\":\"Valor de R$ " + valor + " confirmado no " + forma + ".\"}]}]}]}]}}");
        });
    }

    /** The icon menu: one icon per application the centralizer offers. */
    private static String menu() {
        StringBuilder icons = new StringBuilder();
        for (String[] app : APPS) {
            icons.append(icons.length() == 0 ? "" : ",")
                .append("{\"TIPO\":\"icone\",\"nome\":\"").append(app[0])
                .append("\",\"texto\":\"").append(app[1])
                .append("\",\"acao\":\"").append(app[2]).append("\"}");
        }
        return "{\"conteiner\":{\"telas\":[{\"TIPO\":\"menuIconico\",\"nome\":\"menuIconico\","
            + "\"titulo\":\"Aplicativos\",\"icones\":[" + icons + "]}]}}";
    }
}
