package analytics2

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Componente responsável por resolver chaves de evento a partir de URLs
 * e disparar eventos no Adjust SDK.
 */
object AdjustEventTracker {

    /** Padrão de URL `tela/<tela>/<ação>...` usado por [resolveEventCode]. */
    private val urlPattern = Regex("^tela/(\\w+)/(\\w+)(.*)$")
    /** Aspas e chaves removidas do valor lido do Remote Config. */
    private val quotePattern = Regex("[\"{}]")

    /**
     * Dados padrão utilizados como fallback quando a leitura
     * da configuração remota falha.
     */
    private val defaultEvents: HashMap<String, String> = hashMapOf(

            "CD_entrada" to "vcrm8r",
            "CD_execAbreConta" to "5jlv04",
            "CD_execBuscaDetalheAgencia" to "tsfjn0",
            "CD_execBuscaEndereco" to "8b2724",
            "CD_execGravarAgencia" to "v1ajb2",
            "CD_execGravarEndereco" to "7ta7km",
            "CD_execValidaCpf" to "z4ac32",
            "CD_execValidaCpfIdentificacaoPositiva" to "9q6lyf",
            "CD_verificaLiberacaoDispositivo" to "tcpea3",
            "CD_telaBuscaAgencias" to "ml2jan",
            "CD_telaDataNascimento" to "bbsqji",
            "CD_telaNomeDaMae" to "1njjnd",
            "SCNC_aceitarTermos" to "fg4gls",
            "SCNC_cadastrarSenhaConta" to "l0c8wp",
            "SCNC_cadastrarSenhaInternet" to "2g1qvs",
            "SCNC_configurarLimite" to "5nmja9",
            "SCNC_criarCartaoVirtual" to "6m35me",
            "SCNC_entrada" to "tgp00d",
            "SCNC_executarCadastroAprovado" to "qywnop",
            "SCNC_salvarComprovanteResidencia" to "y7til6",
            "SCNC_salvarDeclaracao" to "ua8w8b",
            "SCNC_salvarDocumentoIdentificacao" to "yypvru",
            "SCNC_salvarEndereco" to "5iulpm",
            "SCNC_salvarRenda" to "ohnqvp",
            "SCNC_salvarSelfie" to "t4m30p",
            "SCNC_selecionarInteresse" to "tsqie3",
            "SCNC_selecionarModalidade" to "xu1w33",
            "SCNC_validarCpf" to "rno3ip",
            "SCNC_validarDadosPessoais" to "pxojjd",
            "SCNC_validarDadosPessoaisComplementares" to "tfwwtp",
            "CDMEI_telaEmailProprietario" to "2fuwwy",
            "CDMEI_entrada" to "gvcdwo",
            "CDMEI_execAbreContaMEI" to "130bfi",
            "CDMEI_execBuscaAgencias" to "imhyyv",
            "CDMEI_execBuscaDetalheAgencia" to "gg1j9l",
            "CDMEI_execBuscaDocumentoIdentificacao" to "d70rax",
            "CDMEI_execBuscaEnderecoComercialPeloCep" to "a06r05",
            "CDMEI_execBuscaEnderecoFormAlteraEndereco" to "th3hn8",
            "CDMEI_execBuscaEnderecoResidencial" to "ou3jxc",
            "CDMEI_execBuscaLeiaComAtencao" to "16pojq",
            "CDMEI_execComparaTarifas" to "mt9q2x",
            "CDMEI_execGravaCCMEI" to "lxst3d",
            "CDMEI_execGravaCielo" to "aeaqxa",
            "CDMEI_execGravaDadosEmpresa" to "q3nu1g",
            "CDMEI_execGravaDocumentoIdentificacao" to "8x5pho",
            "CDMEI_execGravaEmailEmpresa" to "rygz1a",
            "CDMEI_execGravaEmailProprietario" to "30cf9l",
            "CDMEI_telaSMS" to "4gt5p6",
            "CN_listarLinhas" to "nepszy",
            "CN_listarSimulacao" to "3ozffm",
            "CN_confirmar" to "etxhox"
        )

    /**
     * Mapa em tempo de execução contendo:
     * - Eventos definidos no Firebase Remote Config ([remoteEvents])
     * - Ou, se a leitura remota falhar, os eventos definidos localmente ([defaultEvents])
     */
    private var eventMap = hashMapOf<String, String>().also { map ->
        map.putAll(remoteEvents)
    }

    /**
     * Obtém os eventos remotos a partir do Firebase Remote Config, chave `adjustEvents`.
     *
     * Espaços, aspas e chaves são removidos; o restante deve seguir o padrão:
     * ```
     * chave:valor,chave:valor,...
     * ```
     */
    private val remoteEvents: Map<String, String>
        get() = try {
            // Any malformed entry makes the whole read fall back to defaultEvents, with no partial
            // merge. An entry without ':' throws on token[1], and so does an empty config string,
            // since split gives one empty token. Duplicate keys keep the last value, and text
            // after a second ':' is dropped.
            FirebaseRemoteConfig.getInstance()
                .getString("adjustEvents")
                .filterNot {
                    it.isWhitespace()
                }.replace(quotePattern, "")
                .split(",")
                .map {
                    val token = it.split(":")
                    // With "a:b:c", only "a" and "b" are used.
                    token[0] to token[1]
                }.toMap()

        } catch (e: Exception) {
            // Only exceptions thrown while parsing reach here. The remote map is read a single
            // time, when eventMap is built at object initialization.
            defaultEvents
        }


    /**
     * Constrói a chave de evento no formato:
     *
     * ```
     * <INICIAIS_MAIUSCULAS>_<segmentoFinal>
     * ```
     * Exemplo:
     * `"SCNC_Exemplo"`
     *
     * @return ID do evento no Adjust ou `null` se não houver correspondência.
     */
    private fun rememberKey(tela: String, action: String): String? {

        // Only the uppercase letters of the screen segment form the prefix. "ContaDigital" gives
        // "CD", so action "entrada" looks up "CD_entrada". A segment with no uppercase letters
        // gives the key "_<action>".
        val telaIniciais = StringBuilder()
        tela.forEach {
            if (it.isUpperCase()) {
                telaIniciais.append(it)
            }
        }
        // Keys are case-sensitive and must match the map exactly. A miss returns null, and nothing
        // is sent.
        return eventMap["${telaIniciais}_$action"]
    }

    /**
     * Resolve o ID de evento a partir de uma URL.
     *
     * @param url URL completa no padrão `tela/{custom}/{estrutura}...`
     * @return ID do evento Adjust ou `null`
     */
    infix fun resolveEventCode(url: String): String? =
        urlPattern.find(url)?.groupValues?.let {
            // Group 1 is the screen and group 2 the action. \w stops at characters like '-' or
            // '.', and whatever follows the action is ignored. "tela/ContaDigital/entrada?x=1"
            // resolves through "CD_entrada".
            rememberKey(it[1], it[2])
        }


    /**
     * Dispara evento no SDK da Adjust.
     *
     * Eventos não encontrados apenas não são enviados.
     *
     * @param url URL interna a ser mapeada para evento.
     */
    fun trackEvent(url: String?) {
        // A null URL or an unresolved code sends nothing and raises no error.
        url?.let {
            resolveEventCode(it)?.apply {
                AdjustEvent(this).apply {
                    Adjust.trackEvent(this)
                }
            }
        }
    }
}
