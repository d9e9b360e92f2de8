/*
 * Runs a pending operation as a React method call. validate rejects a null operation or a null
 * action, and execute passes the action and the parameters, converted to a readable map, to the
 * callback.
 */
package br.com.bb.android.reactnative.pendingoperations

import br.com.bb.android.reactnative.Utils.ReactNativeUtils
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext

class ReactMethodCallStrategy : RNPendingOperationStrategy {
    override fun execute(
        context: ReactApplicationContext?,
        callback: Callback?,
        operation: RNPendingOperation?,
    ) {
        // execute checks nothing itself, so a null operation or callback fails here with
        // NullPointerException rather than validate's IllegalArgumentException.
        val params = ReactNativeUtils.convertMapToReadableMap(operation!!.parameters)
        callback!!.invoke(operation.action, params)
    }

    override fun validate(operation: RNPendingOperation?) {
        // não pode ser null
        if (operation == null) throw IllegalArgumentException("Pending Operation can't be null")

        // A action não pode ser null
        if (operation.action == null) throw IllegalArgumentException("Action can't be null")
    }
}
