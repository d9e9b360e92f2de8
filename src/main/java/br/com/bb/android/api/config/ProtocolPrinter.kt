/*
 * Writes the configured protocols to the Android log under the BBProtocols tag, so what
 * ProtocolsConfig loaded can be inspected.
 */
package br.com.bb.android.api.config

import android.util.Log

class ProtocolPrinter {
    fun printProtocols() {
        val protocolPatterns = ProtocolsConfig.getInstance().protocolPatterns
        val protocols = ProtocolsConfig.getInstance().protocols
        // The count logged here comes from protocolPatterns, while the loop below walks protocols,
        // so the number and the lines that follow come from different lists.
        Log.i(TAG, "Quantidade de protocolos disponiveis em bb_configuration.xml: "
                + protocolPatterns.size)
        for (p in protocols) {
            Log.i(TAG, "${p.getPattern()} -> ${p.getFactoryClass()}")
        }
    }

    companion object {
        private val TAG = "BBProtocols"
    }
}
