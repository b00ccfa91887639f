/*
 * Switches a single container between fragments by hiding the current one and either showing a
 * fragment already registered under the destination tag or creating and adding a new one. Each
 * navigate call runs one transaction that is committed immediately. Callers can veto the switch or
 * observe success and failure through callbacks. The current fragment is tracked in a field and
 * falls back to the manager's primary navigation fragment, which each successful navigation also
 * sets.
 */
package fragment.navigation

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.tencent.component.utils.LogUtil

open class FragmentNavigator(
    val context: Context,
    val fragmentManager: FragmentManager,
    private val containerId: Int
) {
    private var currentFragment: Fragment? = null

    fun navigate(
        dest: Destination,
        bundle: Bundle? = null,
        onBeginInvoker: () -> Boolean = { true },
        onSucceedInvoker: () -> Unit = { },
        onFailedInvoker: (Throwable) -> Unit = { }
    ): Boolean {
        // A saved state is only logged; the commit below allows state loss, so navigation still
        // proceeds.
        if (fragmentManager.isStateSaved) {
            LogUtil.l(TAG, "navigate with 'Host isStateSaved'")
        }

        // The match uses isInstance, so any instance of the class counts, even under another tag;
        // a null current fragment never matches.
        val currentFragment = getCurrentFragment()

        // 目的是为了优化重复打开的情况
        if (dest.matchesFragment(currentFragment)) {
            LogUtil.l(TAG, "Ignoring navigate call: CurrentFragment is ready")
            return false
        }

        // A false result aborts before any transaction is started.
        if (!onBeginInvoker.invoke()) {
            LogUtil.l(TAG, "Ignoring navigate call: OnBeginInvoker intercepted")
            return false
        }
        try {
            val transaction = fragmentManager.beginTransaction()

            // 隐藏当前
            currentFragment?.let {
                transaction.hideFragment(it)
            }

            val fragmentTag = dest.tag
            // A fragment found by tag is reused; it receives the new bundle only when one is
            // given.
            var fragment = fragmentManager.findFragmentByTag(fragmentTag)
            if (fragment == null) {
                fragment = instantiateFragment(dest, bundle)
                transaction.add(containerId, fragment, fragmentTag)
            } else {
                attachArguments(dest, bundle, fragment)
                transaction.showFragment(fragment)
            }

            this.currentFragment = fragment
            // This lets getCurrentFragment recover the fragment through primaryNavigationFragment
            // while the field is still null.
            transaction.setPrimaryNavigationFragment(fragment)
            transaction.commitNowAllowingStateLoss()
            onSucceedInvoker.invoke()
            return true
        } catch (e: Throwable) {
            LogUtil.c(TAG, "navigate catch error:${e.message}", e)
            onFailedInvoker.invoke(e)
            return false
        }
    }

    open fun FragmentTransaction.showFragment(fragment: Fragment) {
        show(fragment)
        setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
    }

    open fun FragmentTransaction.hideFragment(fragment: Fragment) {
        hide(fragment)
        // Capping hidden fragments at STARTED pauses them, while showFragment lets the visible one
        // resume.
        setMaxLifecycle(fragment, Lifecycle.State.STARTED)
    }

    open fun instantiateFragment(dest: Destination, bundle: Bundle?): Fragment {
        val className = dest.getClassName()
        try {
            val f = fragmentManager.fragmentFactory.instantiate(context.classLoader, className)
            if (bundle != null) {
                f.arguments = bundle
            }
            return f
        } catch (e: Exception) {
            throw IllegalStateException("Unable to instantiate fragment $className", e)
        }
    }

    open fun getCurrentFragment(): Fragment? {
        return currentFragment ?: fragmentManager.primaryNavigationFragment
    }

    open fun attachArguments(dest: Destination, bundle: Bundle?, fragment: Fragment) {
        if (bundle != null) {
            fragment.arguments = bundle
        }
    }

    companion object {
        private const val TAG = "FragmentNavigator"
    }
}
