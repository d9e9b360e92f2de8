/*
 * A coroutine context element carrying a mutable flag, found through its companion Key.
 */
package coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class MarkerElement : AbstractCoroutineContextElement(Key) {

    @JvmField
    var flag = false

    companion object Key : CoroutineContext.Key<MarkerElement>
}
