package analytics2

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Responsável por determinar quais eventos de tela devem ser enviados ao Firebase Analytics.
 *
 * A lista pode ser configurada dinamicamente via Firebase Remote Config através da chave
 * `"firebaseEvents"`, ou usar uma lista padrão interna como fallback.
 */
object FirebaseScreenEventFilter {

    /** Identificador da chave usada no Firebase Remote Config para controlar os eventos a serem enviados. */
    private const val remoteConfigKey = "firebaseEvents"

    /**
     * Padrão regex usado para remover aspas e colchetes.
     */
    private val quotePattern = Regex("[\"\\[\\]]")

    /**
     * Lista de eventos de tela padrão usada como fallback caso o Remote Config esteja vazio
     * ou não defina a chave configurada.
     */
    private val defaultEvents: List<String> = listOf(
            "SCNC_selecionarInteresse",
            "SCNC_validarDadosPessoaisComplementares",
            "SCNC_executarCadastroAprovado",
            "SCNC_cadastrarSenhaConta",
            "SCNC_aceitarTermos",
            "SCNC_cadastrarSenhaInternet",
            "SCNC_configurarLimite",
            "SCNC_criarCartaoVirtual",
            "SCNC_entrada",
            "SCNC_salvarComprovanteResidencia",
            "SCNC_salvarDeclaracao",
            "SCNC_salvarDocumentoIdentificacao",
            "SCNC_salvarEndereco",
            "SCNC_salvarRenda",
            "SCNC_salvarSelfie",
            "SCNC_selecionarModalidade",
            "SCNC_validarCpf",
            "SCNC_validarDadosPessoais",
            "CD_execVerificaLiberacaoDispositivo",
            "CD_execAbreConta",
            "CD_entrada",
            "CD_execBuscaDetalheAgencia",
            "CD_execBuscaEndereco",
            "CD_execGravarAgencia",
            "CD_execGravarEndereco",
            "CD_execValidaCpf",
            "CD_execValidaCpfIdentificacaoPositiva",
            "CD_verificaLiberacaoDispositivo",
            "CD_telaBuscaAgencias",
            "CD_telaDataNascimento",
            "CD_telaNomeDaMae",
            "CDMEI_EmailProprietario",
            "CDMEI_entrada",
            "CDMEI_execAbreContaMEI",
            "CDMEI_execBuscaAgencias",
            "CDMEI_execBuscaDetalheAgencia",
            "CDMEI_execBuscaDocumentoIdentificacao",
            "CDMEI_execBuscaEnderecoComercialPeloCep",
            "CDMEI_execBuscaEnderecoFormAlteraEnderec",
            "CDMEI_execBuscaEnderecoPeloCep",
            "CDMEI_execBuscaEnderecoResidencial",
            "CDMEI_execBuscaLeiaComAtencao",
            "CDMEI_execComparaTarifas",
            "CDMEI_execGravaCCMEI",
            "CDMEI_execGravaCielo",
            "CDMEI_execGravaDadosEmpresa",
            "CDMEI_execGravaDocumentoIdentificacao",
            "CDMEI_execGravaEmailEmpresa",
            "CDMEI_execGravaEmailProprietario",
            "CDMEI_execGravaEnderecoComercial",
            "CDMEI_execGravaEnderecoResidencial",
            "CDMEI_execGravaLeiaComAtencao",
            "CDMEI_execGravarAgencia",
            "CDMEI_execGravaSelfie",
            "CDMEI_execGravaSenha6",
            "CDMEI_execGravaSenha8",
            "CDMEI_execGravaSenhaPJ",
            "CDMEI_execGravaTelefonePessoal",
            "CDMEI_execProximaTelaPosTelefone",
            "CDMEI_execValidaCpfIdentificacaoPositiva",
            "CDMEI_execVerificaLiberacaoDispositivo",
            "CDMEI_getTelaTermoContaMEI",
            "CDMEI_retornaUrlDireto",
            "CDMEI_retornaUrlProxima",
            "CDMEI_telaBuscaAgencias",
            "CDMEI_telaComparaTarifa",
            "CDMEI_telaDadosEmpresa",
            "CDMEI_telaDetalhaAgencia",
            "CDMEI_telaEndereco",
            "CDMEI_telaListaAgencia",
            "CDMEI_telaMensagemDevolucao",
            "CDMEI_telaOQueSignifica",
            "CDMEI_telaSelecionaTarifa",
            "CDMEI_telaSenha6",
            "CDMEI_telaSenha8",
            "CDMEI_telaSenhaGerenciador",
            "CDMEI_telaSessaoExpirada",
            "CDMEI_telaSMS",
            "CDMEI_telaTelefone",
            "CDMEI_telaTelefoneLiberado",
            "CDMEI_telaTermo"
        )

    /**
     * Lista final em memória contendo os eventos de tela a serem processados para Firebase Analytics.
     *
     * Essa lista é carregada uma vez na inicialização do objeto conforme:
     * 1. Se houver valor não vazio no Remote Config (`"firebaseEvents"`), esses serão usados.
     * 2. Caso contrário, a lista fixa [defaultEvents] será utilizada.
     */
    private val screenEvents: List<String> = FirebaseRemoteConfig.getInstance()
        .getString(remoteConfigKey)
        .filterNot { it.isWhitespace() }
        .replace(quotePattern, "")
        .split(",")
        .filterNot { it.isBlank() }
        .run {
            // Falls back to defaultEvents only when the parsed list is empty. The blank filter
            // above makes an unset or empty key land here. Unlike AdjustEventTracker, this read
            // has no exception handling.
            if (isEmpty())
                defaultEvents
            else this
        }

    /**
     * Verifica se um determinado nome de evento está na lista de eventos de tela permitidos
     * para envio ao Firebase Analytics.
     *
     * @param key nome da tela (evento) a ser validado.
     * @return `true` se a tela estiver na lista configurada ou padrão; `false` caso contrário.
     */
    fun isScreenEvent(key: String): Boolean = screenEvents.contains(key)
}
