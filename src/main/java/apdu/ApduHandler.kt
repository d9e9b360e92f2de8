package apdu

import account.AccountClient
import android.content.Context
import emv.NfcEmvObserver
import logging.Logger

/**
 * Responde aos comandos APDU (ISO 7816-4) recebidos pelo TapToPixService. O SELECT do aplicativo
 * é aceito; um comando com campo de dados traz o EMV do Pix, que é entregue ao NfcEmvObserver
 * quando há conta no aparelho para pagá-lo.
 */
class ApduHandler(private val context: Context, private val accountClient: AccountClient) {

    fun handleCommand(commandApdu: ByteArray?): ByteArray {
        if (commandApdu == null || commandApdu.size < HEADER_LENGTH) {
            return SW_WRONG_LENGTH.copyOf()
        }
        if (commandApdu[INDEX_INS] == INS_SELECT) {
            return SW_OK.copyOf()
        }

        val data = dataField(commandApdu) ?: return SW_INS_NOT_SUPPORTED.copyOf()
        if (data.isEmpty()) {
            return SW_WRONG_LENGTH.copyOf()
        }
        if (!accountClient.hasAccount(context)) {
            Logger.debugChunked(TAG, "EMV recebido sem conta no aparelho")
            return defaultResponse()
        }

        if (!NfcEmvObserver.isObserving()) {
            return defaultResponse()
        }
        NfcEmvObserver.onEmvRead(String(data, Charsets.UTF_8))
        return SW_OK.copyOf()
    }

    /**
     * O campo de dados do comando: Lc curto (1 byte) ou estendido (0 seguido de 2 bytes); null
     * quando o comando não tem dados, e vazio quando Lc não cabe no comando.
     */
    private fun dataField(apdu: ByteArray): ByteArray? {
        if (apdu.size <= HEADER_LENGTH + 1) {
            return null
        }
        val lc0 = apdu[HEADER_LENGTH].toInt() and 0xFF
        val (start, length) = if (lc0 == 0 && apdu.size > HEADER_LENGTH + 3) {
            Pair(HEADER_LENGTH + 3,
                ((apdu[HEADER_LENGTH + 1].toInt() and 0xFF) shl 8) or (apdu[HEADER_LENGTH + 2].toInt() and 0xFF))
        } else {
            Pair(HEADER_LENGTH + 1, lc0)
        }
        if (start + length > apdu.size) {
            return ByteArray(0)
        }
        return apdu.copyOfRange(start, start + length)
    }

    companion object {
        private const val TAG = "ApduHandler"

        private const val HEADER_LENGTH = 4
        private const val INDEX_INS = 1
        private const val INS_SELECT = 0xA4.toByte()

        private val SW_OK = byteArrayOf(0x90.toByte(), 0x00)
        private val SW_WRONG_LENGTH = byteArrayOf(0x67, 0x00)
        private val SW_CONDITIONS_NOT_SATISFIED = byteArrayOf(0x69, 0x85.toByte())
        private val SW_INS_NOT_SUPPORTED = byteArrayOf(0x6D, 0x00)

        /**
         * A resposta quando o EMV não pode ser recebido agora: condições de uso não satisfeitas.
         */
        fun defaultResponse(): ByteArray = SW_CONDITIONS_NOT_SATISFIED.copyOf()
    }
}
