/*
 * Returns get() from a globally assigned AccountClient; keystore must be set before any call.
 */
package br.com.bb.android.api.manager

import contracts.AccountClient

class KeystoreManager {

    companion object {
        lateinit var keystore: AccountClient

        @JvmStatic
        fun get() : String {
            return keystore.get()
        }
    }
}
