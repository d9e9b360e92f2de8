package app.channels

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

/**
 * This is a conflated queue: it keeps only the most recently sent element.
 */
internal open class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : SendChannelBase<E>(onUndeliveredElement) {

    private val lock = ReentrantLock()

    /**
     * UNDEFINED marks an empty slot, so null can still be stored as an element.
     */
    private var value: Any? = ChannelSentinels.UNDEFINED // guarded by lock

    override fun offerInternal(element: E): Any {
        val receiver = lock.withLock {
            closedForSend?.let { return it }
            // Waiting receivers are looked for only while no value is buffered; otherwise the new
            // element just replaces the old one.
            if (value === ChannelSentinels.UNDEFINED) {
                do {
                    val result = takeFirstSendOrPeekClosed() ?: break // break when no receivers queued
                    if (result is Closed<*>) return result
                    // A null token means this receiver could not be resumed, so the next one is
                    // tried.
                    val token =  result!!.tryResumeSend(element, null)
                    if (token != null) return@withLock result
                } while (true)
            }
            replaceValue(element)?.let { throw it } // conflate: always store latest value
            return ChannelSentinels.OFFER_SUCCESS
        }
        // the waiting receiver is resumed outside the lock
        receiver.completeResumeSend(element)
        // The result comes from the receiver that took the element directly, not from the buffer.
        return receiver.getResult()
    }

    /**
     * Receivers are queued under the same lock as offers, so none can register between the empty
     * check and storing a value.
     */
    override fun enqueueReceiver(receive: ReceiveOp<@UnsafeVariance E>): Boolean = lock.withLock { super.enqueueReceiver(receive) }

    protected final override val isBufferAlwaysFull: Boolean get() = false

    protected final override val isBufferFull: Boolean get() = false

    protected final override val isEmpty: Boolean get() = lock.withLock { value === ChannelSentinels.UNDEFINED }

    override fun onCancelled(wasClosed: Boolean) {
        var undeliveredElementException: UndeliveredElementException? = null
        // Clearing the slot passes any buffered element to onUndeliveredElement; its exception is
        // held until super.onCancelled has run.
        lock.withLock {
            undeliveredElementException = replaceValue(ChannelSentinels.UNDEFINED)
        }
        super.onCancelled(wasClosed)
        undeliveredElementException?.let { throw it } // throw UndeliveredElementException at the end if there was one
    }

    protected final override val isBufferAlwaysEmpty: Boolean get() = false

    protected override fun pollInternal(): Any? {
        lock.withLock {
            val value = value
            // Empty slot: return the close cause if closed, else POLL_FAILED for nothing to take.
            if (value === ChannelSentinels.UNDEFINED) return closedForSend ?: ChannelSentinels.POLL_FAILED
            // Taking the value empties the slot, so each element is received at most once.
            this.value = ChannelSentinels.UNDEFINED
            return value as E
        }
    }

    override fun description(): String = lock.withLock { "(value=$value)" }

    // replaceValue returns UndeliveredElementException that must be thrown by the caller, if present
    private fun replaceValue(newValue: Any?): UndeliveredElementException? {
        var undeliveredElementException: UndeliveredElementException? = null
        val value = this.value
        // Only a real element, never the empty marker, is passed to onUndeliveredElement.
        if (value !== ChannelSentinels.UNDEFINED && onUndeliveredElement != null)
            undeliveredElementException = callUndeliveredElementCatchingException(onUndeliveredElement, value as E, undeliveredElementException)
        this.value = newValue
        return undeliveredElementException
    }
}
