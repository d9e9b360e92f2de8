package app.nfc;

/**
 * Define os tipos de transações possíveis para uma transação iniciada pelo NFC de acordo com o
 * serviço prestado pelo aplicativo PVE.
 */
public enum NfcTransactionType {
    /**
     * Codes must stay unique. They are the values read from the "tipoTransacaoNfc" intent extra.
     */
    NONE(0, "application/none"),
    TRANSFERENCIA_ENTRE_CONTAS(1, "application/transferenciaentrecontas.bb.com.br"),
    PAGAMENTO_COM_CODIGO_DE_BARRAS(2, "application/pagamentoscomcodidodebarras.bb.com.br"); //$NON-NLS-1$

    private int code;
    private String mimeType;

    private NfcTransactionType(int code, String mimeType) {
        this.code = code;
        this.mimeType = mimeType;
    }

    /**
     * Any code other than 1 or 2 falls back to NONE. For example, fromCode(2) gives
     * PAGAMENTO_COM_CODIGO_DE_BARRAS and fromCode(7) gives NONE.
     */
    public static NfcTransactionType fromCode(int code) {
        if (code == TRANSFERENCIA_ENTRE_CONTAS.getCode())
            return TRANSFERENCIA_ENTRE_CONTAS;
        if (code == PAGAMENTO_COM_CODIGO_DE_BARRAS.getCode())
            return PAGAMENTO_COM_CODIGO_DE_BARRAS;
        return NONE;
    }

    public static boolean isBarcodePayment(NfcTransactionType type) {
        return type == PAGAMENTO_COM_CODIGO_DE_BARRAS;
    }

    public static boolean isTransfer(NfcTransactionType type) {
        return type == TRANSFERENCIA_ENTRE_CONTAS;
    }

    /**
     * @return mimeType associado a transação configurada.
     */
    public String getMimeType() {
        // Passed with the payload to newNdefMessage for every type, including NONE.
        return mimeType;
    }

    /**
     * @return o código interno da transação real.
     */
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        String format = super.toString() + "{1}";
        return format;
    }

}
