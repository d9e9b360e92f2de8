package apdu

import emv.NfcEmvObserver

/**
 * Estado da entrega do EMV recebido por NFC ao app.
 */
object NotificationColumns {

    /**
     * A entrega está bloqueada enquanto nenhuma leitura de Pix por aproximação está em curso
     * (ninguém observa o EMV): os comandos recebidos então só têm a resposta padrão.
     */
    @JvmStatic
    fun isBlocked(): Boolean = !NfcEmvObserver.isObserving()
}
