package lifecycle

import androidx.fragment.app.Fragment
import listener.BridgeCallback

/**
 * A fragment listener for LifecycleDispatcher that is told when a fragment is selected, that is
 * when it comes to be the one resumed on screen.
 */
abstract class LifecycleFragmentCallback : BridgeCallback {

    open fun onFragmentSelected(fragment: Fragment?) {}

    override fun onFragmentResumed(fragment: Fragment) {
        onFragmentSelected(fragment)
    }
}
