// Part of the server stand-in (see LocalServer): the tablet's logged area: the facebank's transactional menu, the
// transactional area's three menus (suggestions, personal, favourites), My Page, the screen a menu item opens and
// the personal menu's edit screen listing the menu's items, and the profile's edit (the name the client is called by
// and the picture, kept), each for the client of the newest login.
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TabletRoutes {

    /** The transactional menu (reference data): code, text, action (none: a submenu), code of the submenu it is in. */
    private static final String[][] MENU = {
            {"1", "Conta corrente", null, null},
            {"2", "Dados da conta", "tela/DadosDaConta/entrada", "1"},
            {"3", "Cota\u00e7\u00e3o", "tela/Cotacao/entrada", null},
    };

    /** store key: the favourite transactions of each account ("branch/account/holder" -> codes); the first screen item to start with. */
    static final String FAVORITES = "tablet.favoritas";
    /** store key: the profile each account saved ("branch/account/holder" -> name, Base64 picture). */
    static final String PROFILES = "tablet.perfis";

    private TabletRoutes() {
    }

    static void register(LocalServer s) {
        s.route(null, ".*/servico/ServicoMenuTransacional/menuTransacional", req -> logged(s) == null ? expired()
                : LocalServer.Response.json("{\"menuTransacional\":{\"listaDeItensDoMenu\":" + items(null) + "}}"));
        s.route(null, ".*/servico/ServicoMenuPersonalizado/menuPersonalizado", req -> logged(s) == null ? expired()
                : LocalServer.Response.json("{\"menuPersonalizado\":{\"listaDeItensDoMenu\":" + items(null) + "}}"));
        s.route(null, ".*/servico/ServicoMenuSugestaoBB/menuSugestaoBB", req -> logged(s) == null ? expired()
                : LocalServer.Response.json("{\"menuSugestaoBB\":{\"listaDeItensDoMenu\":" + screens(null) + "}}"));
        s.route(null, ".*/servico/ServicoMenuTransacoesFavoritas/menuTransacoesFavoritas", req -> {
            String[] client = logged(s);
            if (client == null) {
                return expired();
            }
            List<String> codes = favorites(s).computeIfAbsent(key(client), k -> List.of(firstScreen()));
            return LocalServer.Response.json("{\"menuTransacoesFavoritas\":{\"listaDeItensDoMenu\":" + screens(codes) + "}}");
        });
        s.route(null, ".*/tela/MinhaPagina/entrada", req -> {
            String[] client = logged(s);
            return client == null ? expired() : screen("minhaPagina", "Minha p\u00e1gina", "Ol\u00e1, " + client[4],
                    "Ag. " + LoginRoutes.withDigit(client[0]) + " Cc. " + LoginRoutes.withDigit(client[1]));
        });
        s.route(null, ".*/tela/Personalizacao/personalizarMenuAPartirDoUltimoNivelDoMenu", req -> {
            String[] client = logged(s);
            List<String> texts = new ArrayList<>();
            for (String[] item : MENU) {
                if (item[2] != null) {
                    texts.add(item[1]);
                }
            }
            return client == null ? expired() : screen("personalizarMenu", "Personalizar menu", "Itens do menu de " + client[4],
                    texts.toArray(new String[0]));
        });
        s.route(null, ".*/tela/DadosDaConta/entrada", req -> {
            String[] client = logged(s);
            return client == null ? expired() : screen("dadosDaConta", "Dados da conta", client[4],
                    "Ag\u00eancia " + LoginRoutes.withDigit(client[0]) + ", conta " + LoginRoutes.withDigit(client[1])
                    + ", titular " + client[2]);
        });
        s.route(null, ".*/servico/ServicoEditarPerfil/editarPerfil", req -> {
            String[] client = logged(s);
            if (client == null) {
                return expired();
            }
            if (req.param("nomeTratamento") == null || req.param("nomeTratamento").isEmpty()) {
                return LocalServer.Response.json(400, "{\"erroServico\":{\"mensagemDeErro\":\"Informe o nome.\"}}");
            }
            profiles(s).put(key(client), new String[] {req.param("nomeTratamento"), req.param("dadosImagem")});
            return LocalServer.Response.json("{\"editarPerfil\":{\"mensagem\":\"Perfil alterado.\"}}");
        });
    }

    /** The client of the newest login still open, or null. */
    static String[] logged(LocalServer s) {
        List<String> sessions = LoginRoutes.sessions(s);
        if (sessions.isEmpty()) {
            return null;
        }
        String newest = sessions.get(sessions.size() - 1);
        for (String[] client : LoginRoutes.CLIENTS) {
            if (key(client).equals(newest)) {
                return client;
            }
        }
        return null;
    }

    private static String key(String[] client) {
        return client[0] + "/" + client[1] + "/" + client[2];
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<String>> favorites(LocalServer s) {
        return (Map<String, List<String>>) s.store.computeIfAbsent(FAVORITES, k -> new ConcurrentHashMap<String, List<String>>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String[]> profiles(LocalServer s) {
        return (Map<String, String[]>) s.store.computeIfAbsent(PROFILES, k -> new ConcurrentHashMap<String, String[]>());
    }

    private static String firstScreen() {
        for (String[] item : MENU) {
            if (item[2] != null) {
                return item[0];
            }
        }
        return null;
    }

    /** The items of a submenu (null: the top level), each with its own items. */
    private static String items(String parent) {
        List<String> out = new ArrayList<>();
        for (String[] item : MENU) {
            if (parent == null ? item[3] == null : parent.equals(item[3])) {
                out.add(item(item) + (item[2] == null ? ",\"subitemDeMenu\":" + items(item[0]) : "") + "}");
            }
        }
        return "[" + String.join(",", out) + "]";
    }

    /** The screen items, all or those whose codes are given, in the menu's order. */
    private static String screens(List<String> codes) {
        List<String> out = new ArrayList<>();
        for (String[] item : MENU) {
            if (item[2] != null && (codes == null || codes.contains(item[0]))) {
                out.add(item(item) + "}");
            }
        }
        return "[" + String.join(",", out) + "]";
    }

    private static String item(String[] item) {
        return "{\"codigo\":\"" + item[0] + "\",\"texto\":\"" + item[1] + "\"" + (item[2] == null ? "" : ",\"acao\":\"" + item[2] + "\"");
    }

    /** A screen in the form of the centralizer's other screens: a header and one cell per text. */
    private static LocalServer.Response screen(String nome, String titulo, String cabecalho, String... textos) {
        List<String> celulas = new ArrayList<>();
        for (String texto : textos) {
            celulas.add("{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":\"" + texto + "\"}]}");
        }
        return LocalServer.Response.json("{\"conteiner\":{\"telas\":[{\"TIPO\":\"tabela\",\"nome\":\"" + nome + "\",\"titulo\":\"" + titulo
                + "\",\"sessoes\":[{\"cabecalho\":\"" + cabecalho + "\",\"celulas\":[" + String.join(",", celulas) + "]}]}]}}");
    }

    static LocalServer.Response expired() {
        return LocalServer.Response.json(401, "{\"erroServico\":{\"mensagem\":\"Sess\u00e3o encerrada.\"}}");
    }
}
