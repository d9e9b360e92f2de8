package br.com.bb.android.notifications;

/**
 * Device push registration status; the codes come from the server and map back through get.
 */
public enum EnumDeviceStatusNotification {

    /**
     * Tipo de notificação indefinida.
     */
    NONE(0),

    /**
     * cadastro forçado do push
     */
    CADASTRO_PUSH_FORCADO(1),

    /**
     * cadastro opcional do push
     */
    CADASTRO_PUSH_OPCIONAL(2),

    /**
     * cliente possui conta no rme e com autorização de recebimento do push
     */
    CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO(3),

    /**
     * cliente possui conta no rme e não possui autorização de recebimento do
     * push
     */
    CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_NAO_AUTORIZADO(4);

    private int mTypeCode;

    private EnumDeviceStatusNotification(int pTypeCode) {

        this.mTypeCode = pTypeCode;
    }

    public int getTypeCode() {

        return mTypeCode;
    }

    /**
     * Retorna o status dentre os existentes <code>EnumDeviceStatusNotification</code> através do código numérico.
     * Retorna NONE quando o código não é encontrado.
     *
     * @param pTypeCode Código
     *
     * @return EnumDeviceStatusNotification
     */
    public static EnumDeviceStatusNotification get(int pTypeCode) {
        //	@formatter:off
        EnumDeviceStatusNotification ret = EnumDeviceStatusNotification.NONE;

        // Linear search over five values; unknown codes, negative ones included, give NONE instead
        // of null or an exception.
        for (EnumDeviceStatusNotification notificationType : EnumDeviceStatusNotification.values()) {
            if ( notificationType.getTypeCode() == pTypeCode ) {
                // The first match wins, so codes must stay unique.
                ret = notificationType;
                break;
            }
        }
        //	@formatter:on

        return ret;
    }
}
