/*
 * Describes a navigation target as a fragment class, a tag and an argument; the string constructor
 * resolves the class through ClassLookup.find and throws NullPointerException when it returns
 * null.
 */
package fragment.navigation

import androidx.fragment.app.Fragment
import reflect.ClassLookup
import kotlin.reflect.KClass

class Destination(val kClass: KClass<*>, val tag: String, val argument: Any?) {
    constructor(path: String, tag: String, argument: Any?) : this(
        ClassLookup.find(path)!!.kotlin, tag, argument
    )

    fun getClassName(): String = kClass.java.name

    fun matchesFragment(fragment: Fragment?): Boolean =
        kClass.isInstance(fragment)

    override fun toString(): String {
        return "Fragment[$kClass]"
    }
}
