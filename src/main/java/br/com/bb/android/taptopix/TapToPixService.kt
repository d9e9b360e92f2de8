package br.com.bb.android.taptopix

import account.AccountClient
import analytics2.AnalyticsTracker
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import apdu.ApduHandler
import apdu.NotificationColumns
import logging.Logger

class TapToPixService : HostApduService() {
    /**
     * chamado quando um dispositivo aproxima do NFC e a conexão para
     * [android.nfc.cardemulation.HostApduService] é estabelecida
     */
    override fun processCommandApdu(commandApdu: ByteArray?, extras: Bundle?): ByteArray? {
        Logger.debugChunked("TapToPixService", "Comando APDU recebido")
        AnalyticsTracker.trackActionEvent("TAP-TO-PIX", "APDU", "Comando APDU recebido", this)
        // While notifications are blocked no account lookup is done and the default response is
        // returned.
        return if (!NotificationColumns.isBlocked()) {
            // A new AccountClient and ApduHandler are created for every command, so no state is
            // kept between APDUs.
            val accountClient = AccountClient()
            val apduHandler = ApduHandler(this, accountClient)
            apduHandler.handleCommand(commandApdu)
        } else {
            ApduHandler.Companion.defaultResponse()
        }
    }

    /**
     * chamado quando a conexão com o [android.nfc.cardemulation.HostApduService]
     * é encerrada
     * @param reason motivo pelo qual a conexão foi fechada
     */
    override fun onDeactivated(reason: Int) {
        // The reason is only logged; no state needs clearing because processCommandApdu keeps
        // none.
        Logger.debugChunked("TapToPixService", "HCE desativado, motivo: $reason")
    }

    companion object
}
