/*
 * Lists the features the app can switch on per account. Each is paired with the label that pilot
 * configuration uses for it, and a label can be resolved back to its constant.
 */
package pilot;

import android.annotation.SuppressLint;

public enum AppFeature {
    /**
     * NONE is the fallback fromLabel returns when no label matches, and PilotConfig.allowsFeature
     * never grants it.
     */
    NONE("None"),
    CREDITO_VEICULO("CreditoVeiculo"),
    ACCESSE_SUA_CONTA("AcesseSuaConta"),
    OUROCARD_E("OurocardE"),
    SAQUE_MOVEL("SaqueMovel"),
    WATSON("WatsonAndroid"),
    PAGAR_E_RECEBER("PagarEReceber"),
    GAT("GATSenha"),
    MINHAS_FINANCAS("GFP"),
    ALTERACAO_SENHA_CONTA_FACIL("AlteracaoSenhaContaFacil"),
    WIFI_AGENCIAS("WifiAgencias"),
    LOGIN_AAPF_BBCODE("LoginAapfBbCode"),
    REACT("MobileReact"),
    ALTERACAO_SENHAS_FASE_2("AlteracaoSenha8"),
    PESQUISA_MOBILE("pesquisaMobile"),
    PIWIKMOBILE("piwikMobile"),
    HORUS("horusMobile"),
    CENTRAL_SENHAS("CentralSenhas"),
    ORCAMENTO("GFP_ORC"),
    HORUS_CHAT("horusChat"),
    FABRIC("FABRIC"),
    PIWIK("PIWIK"),
    GFP_IR("GFP_IR"),
    GFP_LINHAS("GFP_LINHAS"),
    GFP_INFORME_IR("GFP_INFORME_IR"),
    UPLOAD_ARQUIVO_FALE_COM_SEU_GERENTE("UploadArquivoFaleComSeuGerente"),
    OUROCARD_REQUEST( "ourocardNaoCorrentista" ),
    PORTAL_INVESTIMENTOS( "PORTAL_INVESTIMENTOS" ),
    GFP_CDC_CHEQUE( "GFP_CDC_CHEQUE" ),
    USAR_SERVICOS_CFE_HOME( "UsarServicosCfeHome" ),
    FLAG_MOV_ANALYTICS( "habilitaAnalytics_v2" );

    private String label;

    AppFeature( String label ) {
        this.label = label;
    }

    /**
     * Lower-cases both sides with the default locale and returns the first constant whose label
     * matches, otherwise NONE. For example, "gfp_orc" gives ORCAMENTO and "xyz" gives NONE. The
     * label must not be null, since toLowerCase is called on it.
     */
    @SuppressLint("DefaultLocale")
	public static AppFeature fromLabel( String label ) {
        AppFeature feature = NONE;
        for ( AppFeature item : values() ) {
            if ( label.toLowerCase().equals( item.getLabel().toLowerCase() ) ) {
                feature = item;
                break;
            }
        }
        return feature;
    }

    public String getLabel() {
        return label;
    }
}
