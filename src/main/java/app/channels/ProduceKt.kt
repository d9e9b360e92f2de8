package app.channels

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Creates new channel and starts a producer coroutine that will produce elements into the channel
 * sending them using [ProducerScope].
 *
 * @param context additional to [CoroutineScope.coroutineContext] context of the coroutine.
 * @param capacity capacity of the channel's buffer (no buffer by default).
 * @param onBufferOverflow configures an action on buffer overflow (optional, defaults to
 *   a suspending attempt to send a value).
 * @param start coroutine start option. The default value is [CoroutineStart.DEFAULT].
 * @param onCompletion optional completion handler for the producer coroutine (see [Job.invokeOnCompletion]).
 * @param block the coroutine code.
 */
@ExperimentalCoroutinesApi
public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: CompletionHandler? = null,
    block: suspend ProducerScope<E>.() -> Unit
): ReceiveChannel<E> {
    // The channel is built first so the producer coroutine can wrap it and be returned as the
    // receiving side.
    val channel = ChannelFactory.createChannel<E>(capacity, onBufferOverflow)

    val newContext = newCoroutineContext(context)
    val coroutine = ProducerChannel(newContext, channel)
    // The handler is attached before start, so it also sees a completion that happens while an
    // undispatched start runs.
    if (onCompletion != null) coroutine.invokeOnCompletion(handler = onCompletion)
    // The coroutine serves as both receiver and completion, so block runs with it as its
    // ProducerScope.
    coroutine.start(start, coroutine, block)
    return coroutine
}

/**
 * Suspends the current coroutine until this channel is closed,
 * invoking the given [block] of code before resuming the coroutine normally or with an exception.
 * This suspending function is cancellable.
 * If the [Job] of the current coroutine is cancelled or completed while this function is suspended, this function
 * immediately resumes with [CancellationException].
 *
 * This method is intended to be invoked by the producer coroutine (that called [produce] when creating this channel),
 * it will throw [IllegalStateException] when invoked from an outside coroutine.
 */
public suspend fun ProducerScope<*>.awaitClose2(block: () -> Unit): Unit {
    // Identity check: the current Job must be this producer scope itself; a child or outside
    // coroutine has a different Job.
    if (kotlin.coroutines.coroutineContext[Job] !== this) error("awaitClose() can only be invoked from the producer context")
    try {
        // Resumes normally only when the channel closes; cancellation of the job resumes it with
        // an exception instead.
        suspendCancellableCoroutine<Unit> { cont ->
            invokeOnClose { cont.resume(Unit) }
        }
    } finally {
        // The finally makes block run on a normal close and on cancellation alike.
        block()
    }
}
