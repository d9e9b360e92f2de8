/*
 * A CancellationException tied to the Job that was cancelled. It compares by value, and it is
 * cheap to create because it records no stack trace.
 */
package coroutines

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job

public class JobCancellationException(
    message: String,
    cause: Throwable?,
    @JvmField
    @Transient
    internal val job: Job
) : CancellationException(message) {
    /**
     * A cause is attached through initCause only when one is given.
     */
    init {
        if (cause != null) {
            initCause(cause)
        }
    }
    /**
     * Two instances are equal when message, job and cause all match.
     */
    public override fun equals(other: Any?): Boolean =
        other === this ||
            other is JobCancellationException &&
            other.message == message &&
            other.job == job &&
            other.cause == cause
    /**
     * Skips stack capture, so the stack trace is always empty.
     */
    public override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
    /**
     * message!! holds because the constructor always passes a non-null String to the superclass.
     */
    public override fun hashCode(): Int =
        (message!!.hashCode() * 31 + job.hashCode()) * 31 + (cause?.hashCode() ?: 0)
    public override fun toString(): String = super.toString() + "; job=" + job
}
