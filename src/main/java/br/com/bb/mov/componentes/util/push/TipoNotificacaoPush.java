/*
 * Maps push notification kinds to fixed integer codes; the static is-methods test a code received
 * as text by parsing it and comparing it with one constant's value.
 */
package br.com.bb.mov.componentes.util.push;

public enum TipoNotificacaoPush {

    OFERTA_CREDITO_CDC(1),
    INFORMATIVO(2),
    TRANSFERENCIA_CONTAS_NFC(3),
    CONFIRMACAO_TRANSACAO_BANCARIA(4),
    INIBICAO_FATURA_IMPRESSA(5);

    private int valor;

    private TipoNotificacaoPush(int valor) {
        this.valor = valor;
    }

    public int getValor() {
        return valor;
    }

    @Override
    public String toString() {
        // Yields the constant name followed by its code, for example "INFORMATIVO: 2".
        return super.toString() + ": " + valor;
    }

    public static boolean isOfertaCreditoCdc(String tipoNotificacao) {
        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so callers
        // get an exception rather than false.
        return OFERTA_CREDITO_CDC.getValor() == Integer.parseInt(tipoNotificacao);
    }

    public static boolean isInformativo(String tipoNotificacao) {
        return INFORMATIVO.getValor() == Integer.parseInt(tipoNotificacao);
    }

    public static boolean isTransferenciaEntreContasNfc(String tipoNotificacao) {
        return TRANSFERENCIA_CONTAS_NFC.getValor() == Integer.parseInt(tipoNotificacao);
    }

    public static boolean isConfirmacaoTransacaoBancaria(String tipoNotificacao) {
        return CONFIRMACAO_TRANSACAO_BANCARIA.getValor() == Integer.parseInt(tipoNotificacao);
    }
}
