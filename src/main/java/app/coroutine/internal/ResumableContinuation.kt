/*
 * Adapts a coroutine so that its final state resumes the wrapped delegate continuation, and
 * exposes that delegate as the caller stack frame.
 */
package app.coroutine.internal

import app.coroutine.BaseCoroutine
import app.coroutine.stateToResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField

internal open class ResumableContinuation<T>(
    context: CoroutineContext,
    @JvmField val delegate: Continuation<T>
) : BaseCoroutine<T>(context, true, true), CoroutineStackFrame {

    /**
     * Goes through the delegate's interceptor before resuming, while resumeDirect calls the
     * delegate on the current thread.
     */
    override fun dispatchResume(d: Any?) {
        Dispatch.resumeWithResult(delegate.intercepted(), stateToResult(d, delegate))
    }

    override fun resumeDirect(d: Any?) {
        delegate.resumeWith(stateToResult(d, delegate))
    }

    final override val callerFrame: CoroutineStackFrame?
        get() = delegate as? CoroutineStackFrame

    final override fun isCancellable(): Boolean = true

    final override val stackTraceElement: StackTraceElement?
        get() = null
}
