/*
 * Suspends the caller for a time, using whatever Delay the coroutine's dispatcher provides.
 */
package coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun delay(timeMillis: Long) {
    // Zero or negative times return at once without suspending.
    if (timeMillis <= 0L) return 
    suspendCancellableCoroutine<Unit> sc@ { cont: CancellableContinuation<Unit> ->
        if (timeMillis < Long.MAX_VALUE) {
            getDelay(cont.context).scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

// Uses the interceptor when it implements Delay, the default delay otherwise.
fun getDelay(context: CoroutineContext): Delay =
    context[ContinuationInterceptor] as? Delay ?: DefaultDelay
