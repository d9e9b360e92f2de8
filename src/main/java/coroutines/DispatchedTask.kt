/*
 * Runs a dispatched resumption as a scheduler Task. run unwraps the delegate continuation and
 * takes the pending state through takeState. It then resumes with a value, with the stored
 * exception, or with a CancellationException if the Job is no longer active. Subclasses supply
 * delegate and takeState, and may change how a state is split into result or failure. Any
 * throwable escaping this path, including one from afterTask, goes to handleFatalException instead
 * of propagating.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.isCancellableMode
import kotlinx.coroutines.scheduling.Task
import kotlinx.coroutines.withContinuationContext

public abstract class DispatchedTask<in T>(
    @JvmField
    public var resumeMode: Int
) : Task() {

    /**
     * A state wrapped in CompletedExceptionally is a failure. Any other state gives null and
     * counts as success.
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    /**
     * Unchecked cast: the state itself is passed on as the resumed value.
     */
    internal open fun <T> getSuccessfulResult(state: Any?): T =
        state as T
    public abstract val delegate: Continuation<T>

    public abstract fun takeState(): Any?

    public open fun cancelCompletedResult(takenState: Any?, cause: Throwable) {}

    public final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            // The cast throws for any other continuation type, and that throw lands in the catch
            // below as a fatal exception.
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            // The resume runs with the continuation's context installed, using countOrElement.
            withContinuationContext(continuation, delegate.countOrElement) {
                val context = continuation.context
                val state = takeState() 
                val exception = getExceptionalResult(state)
                // The Job is looked up only when the state is not a failure and the resume mode is
                // cancellable. Otherwise job is null and the state is delivered as is.
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // An inactive Job wins over a successful state. cancelCompletedResult lets a
                // subclass release the taken result, then the continuation gets the Job's
                // CancellationException.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelCompletedResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            }
        } catch (e: Throwable) {

            fatalException = e
        } finally {
            // afterTask runs even when resuming threw, and its own failure is captured instead of
            // being thrown.
            val result = runCatching { taskContext.afterTask() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    public fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both steps failed, the one from afterTask is attached as suppressed to the
        // exception from the resume.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
                cause!!)
        // The wrapped error is reported through the delegate's context exception handling.
        handleCoroutineException(this.delegate.context, reason)
    }
}
