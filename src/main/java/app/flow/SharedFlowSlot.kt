/*
 * Holds one collector's signal state for a StateFlowImpl in a single atomically updated field.
 * Null means the slot is free, BridgeReport.getNone() means taken and idle,
 * BridgeReport.getPending() means a signal is waiting, and a continuation means a collector is
 * suspended waiting for one. release posts a signal, awaitSignal suspends until one arrives, and
 * consumeSignal clears it.
 */
package app.flow

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

import kotlinx.coroutines.flow.StateFlowImpl

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

import cancellable.CancellableContinuationImpl

import sharedflow.AbstractSharedFlowSlot
import sharedflow.EmptyContinuations

internal class SharedFlowSlot : AbstractSharedFlowSlot<StateFlowImpl<*>>() {
  companion object {
    // Looked up by field name, so the field below must keep its name.
    private val stateUpdater =
      AtomicReferenceFieldUpdater.newUpdater(SharedFlowSlot::class.java, Any::class.java, "_state\$volatile")
  }

  @Volatile
  private var `_state$volatile`: Any? = null

  override fun tryAcquire(shared: StateFlowImpl<*>): Boolean {
    if (stateUpdater.get(this) != null) {
      return false
    }
    stateUpdater.set(this, BridgeReport.getNone())
    return true
  }

  override fun freeSlots(shared: StateFlowImpl<*>): Array<Continuation<Unit>> {
    stateUpdater.set(this, null)
    return EmptyContinuations.EMPTY
  }

  suspend fun awaitSignal() {
    suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
      val cont = CancellableContinuationImpl<Unit>(uCont.intercepted(), 1)
      cont.initCancellability()
      // The swap from idle to the continuation fails when a signal is already pending, so the
      // collector is resumed at once instead of suspending.
      if (!stateUpdater.compareAndSet(this, BridgeReport.getNone(), cont)) {
        cont.resume(Unit)
      }
      cont.getResult()
    }
  }

  fun release() {
    val updater = stateUpdater
    // Retries when a compare-and-set loses a race; a free slot or one that is already pending
    // needs no change.
    while (true) {
      val state: Any? = updater.get(this)
      if (state === BridgeReport.getPending()) {
        return
      } else if (state == null) {
        return
      } else if (state === BridgeReport.getNone()) {
        if ((stateUpdater.compareAndSet(this, state, BridgeReport.getPending()))) {
          return
        }
      } else {
        if ((stateUpdater.compareAndSet(this, state, BridgeReport.getNone()))) {
          @Suppress("UNCHECKED_CAST")
          (state as CancellableContinuationImpl<Unit>).resume(Unit)
          return
        }
      }
    }
  }

  /**
   * Resets the slot to idle and reports whether a signal was pending; the !! throws if the slot
   * has been freed.
   */
  fun consumeSignal(): Boolean = stateUpdater.getAndSet(this, BridgeReport.getNone())!! === BridgeReport.getPending()
}
