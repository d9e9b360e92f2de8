/*
 * Sends into a channel from blocking code, trying a non-suspending send first.
 */
package app.channels

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.runBlocking

@OptIn(InternalCoroutinesApi::class)
public fun <E> trySendBlocking(channel: SendChannel<E>, element: E): ChannelResult<Unit> {
    val response = channel.trySend(element)
    if (response.isSuccess) return response

    // Blocks the thread until send returns; any exception is wrapped as a closed result instead of
    // propagating.
    return runBlocking {
        try {
            channel.send(element)
            ChannelResult.success(Unit)
        } catch (e: Throwable) {
            ChannelResult.closed(e)
        }
    }
}
