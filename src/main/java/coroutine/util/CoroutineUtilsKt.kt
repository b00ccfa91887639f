/*
 * Starts suspend blocks with a receiver directly on the calling thread, skipping the dispatcher.
 * startCoroutineUndispatched hands the outcome to a completion continuation. The two
 * ResumableContinuation helpers return it to their caller as a value, a thrown cause, or
 * COROUTINE_SUSPENDED. The helpers share one path and differ only in how they treat a
 * TimeoutCancellationException raised for this same continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutine.util

import intrinsics.CoroutineIntrinsics
import jobs.CompletedExceptionally
import jobs.CoroutineSupport
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import app.coroutine.internal.ResumableContinuation

public fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    // Every later resume goes through the probed continuation, so debug probes see this
    // coroutine's completion.
    val probedCompletion = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The context's thread state is installed only while the block runs synchronously, and the
        // finally block restores it even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            startCoroutineUninterceptedOrReturn(receiver, probedCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // This is completely equivalent to "startCoroutine { throw e }"
        probedCompletion.resumeWithException(e)
        // Returning here keeps the completion from being resumed a second time below.
        return
    }
    // A suspended block resumes the completion itself later, so only a synchronous result is
    // delivered here.
    if (result !== CoroutineIntrinsics.COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probedCompletion.resume(result as T)
    }
}

// --------------- utilities ---------------

/**
 * Runs [block] in this coroutine without dispatching and returns its result,
 * or [CoroutineIntrinsics.COROUTINE_SUSPENDED] when it has not completed yet.
 */
public fun <T, R> ResumableContinuation<T>.startUndispatchedOrReturn(
    receiver: R, block: suspend R.() -> T
): Any? {
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the exception sends failures through the same makeResult path as normal values.
        CompletedExceptionally(e)
    }.let { result ->
        if (result === CoroutineIntrinsics.COROUTINE_SUSPENDED) CoroutineIntrinsics.COROUTINE_SUSPENDED
        else makeResult(result).let {
            // When makeResult yields UNDECIDED, the caller is told the coroutine is still
            // suspended.
            if (it === CoroutineSupport.UNDECIDED) CoroutineIntrinsics.COROUTINE_SUSPENDED
            else {
                if (it is CompletedExceptionally) throw it.cause
                CoroutineSupport.unwrap(it)
            }
        }
    }
}

/**
 * Version of [startUndispatchedOrReturn] that ignores a [TimeoutCancellationException]
 * raised for this coroutine and keeps the block's own result instead.
 */
public fun <T, R> ResumableContinuation<T>.startUndispatchedOrReturnIgnoreTimeout(
    receiver: R, block: suspend R.() -> T
): Any? {
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }.let { result ->
        if (result === CoroutineIntrinsics.COROUTINE_SUSPENDED) CoroutineIntrinsics.COROUTINE_SUSPENDED
        else makeResult(result).let {
            when {
                it === CoroutineSupport.UNDECIDED -> CoroutineIntrinsics.COROUTINE_SUSPENDED
                it is CompletedExceptionally -> {
                    val cause = it.cause
                    // The timeout is ignored only when it names this very continuation. In that
                    // case the block's raw result wins, and the block's own exception is rethrown
                    // if it failed.
                    if (cause is TimeoutCancellationException && cause.coroutine === this) {
                        // ignore
                        if (result is CompletedExceptionally) throw result.cause
                        result
                    } else throw cause
                }
                else -> CoroutineSupport.unwrap(it)
            }
        }
    }
}
