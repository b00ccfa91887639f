/*
 * A map key for a class loader: equality compares the weakly held loaders, and the hash is fixed
 * at construction.
 */
package app.reflect2

import java.lang.ref.WeakReference

class WeakClassLoaderKey(classLoader: ClassLoader) {
    val classLoaderRef: WeakReference<ClassLoader> = WeakReference(classLoader)
    /**
     * Strong reference kept until setLoader(null).
     */
    private var loader: ClassLoader? = classLoader

    fun setLoader(loader: ClassLoader?) {
        this.loader = loader
    }

    private val identityHash: Int = System.identityHashCode(classLoader)
    override fun equals(other: Any?): Boolean {
        // Two keys whose loaders have both been collected compare equal.
        return other is WeakClassLoaderKey && this.classLoaderRef.get() === other.classLoaderRef.get()
    }

    override fun hashCode(): Int {
        return identityHash
    }

    override fun toString(): String {
        return classLoaderRef.get()?.toString() ?: "<null>"
    }
}
