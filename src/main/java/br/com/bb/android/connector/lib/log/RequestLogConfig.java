package br.com.bb.android.connector.lib.log;

import java.util.List;


/**
 * Configurações que definem quando, onde e como ocorrem os logs dos dados
 * trafegados no header e body da requisição.
 *
 */
public final class RequestLogConfig {

    /**
     * Nome do arquivo que será gerado para salvar os logs.
     */
    private final String outputFileName = "logHeaderInterceptor.txt";

    /**
     * Se a url alvo não conter o valor do filtro, ela não será utilizada nos
     * logs de rede.
     */
    private final String urlFilter = "protocolo-filho";

    /**
     * True se a url alvo deve ser registrada ou não
     */
    private boolean logUrl;

    /**
     * True se o header da requisição deve ser registrado ou não
     */
    private boolean logHeader;

    /**
     * True se o body da requisição deve ser registrado ou não
     */
    private final boolean logBody = true;

    /**
     * Lista de parâmetros específicos do body do post da requisição que serão
     * logados. Esta informação é valida somente se logBody = True.
     */
    private final List<String> specificParameters = kotlin.collections.CollectionsKt
            .listOf(new String[]{"textoBase64FrenteArquivo", "textoBase64FundoArquivo"});


    /**
     * Always true, since logBody is final; only the listed specific parameters are meant to be
     * logged.
     */
    public boolean getLogBody() {
        return logBody;
    }

    /**
     * False unless set elsewhere in this class; nothing shown here assigns it.
     */
    public boolean getLogHeader() {
        return logHeader;
    }

    /**
     * Like logHeader, this stays false by default because no setter is shown.
     */
    public boolean getLogUrl() {
        return logUrl;
    }

    public String getOutputFileName() {
        return outputFileName;
    }

    /**
     * Parâmetros de body que serão logados. Esta informação é valida somente se
     * logBody = True
     */
    public List<String> getSpecificParameters() {
        // Keys of the body whose values get logged.
        return specificParameters;
    }

    /**
     * Filtro para URL. Se a url alvo não conter o valor do filtro ela não será
     * utilizada.
     */
    public String getUrlFilter() {
        return urlFilter;
    }

}
