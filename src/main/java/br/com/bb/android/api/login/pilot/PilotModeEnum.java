/*
 * Lists the pilot modes, each with a label that app names from the pilot service are matched
 * against. get turns such a name into a constant, with NONE as the fallback.
 */
package br.com.bb.android.api.login.pilot;

import android.annotation.SuppressLint;

public enum PilotModeEnum {

    NONE("None"),

    CREDITO_VEICULO("CreditoVeiculo"),

    ACCESSE_SUA_CONTA("AcesseSuaConta"),

    OUROCARD_E("OurocardE"),

    SAQUE_MOVEL("SaqueMovel"),

    WATSON("WatsonAndroid"),

    PAGAR_E_RECEBER("PagarEReceber"),

    GAT("GATSenha"),

    MINHAS_FINANCAS("GFP"),

    FABRIC("FABRIC"),

    ALTERACAO_SENHA_CONTA_FACIL("AlteracaoSenhaContaFacil");

    private String value;

    private PilotModeEnum(String value) {
        this.value = value;
    }

    public String getMode() {
        return this.value;
    }

    /**
     * Returns the first constant, in declaration order, whose label is a prefix of typeCode after
     * both are lowercased in the default locale. Example: "GATSenhaNova" becomes "gatsenhanova",
     * which starts with "gatsenha", so the result is GAT. If no label matches, the result is NONE,
     * and a null typeCode throws NullPointerException.
     */
    @SuppressLint("DefaultLocale")
    public static PilotModeEnum get(String typeCode) {
        PilotModeEnum found = PilotModeEnum.NONE;
        for (PilotModeEnum pilotMode : PilotModeEnum.values()) {
            if(typeCode.toLowerCase().startsWith(pilotMode.getMode().toLowerCase()))
            {
                found = pilotMode;
                break;
            }
        }
        return found;
    }

}
