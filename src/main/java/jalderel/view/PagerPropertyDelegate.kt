package jalderel.view

import com.tencent.kuikly.core.pager.Pager
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A page's property made from the page's id, once for each page.
 */
class PagerPropertyDelegate<T>(private val create: (String) -> T) : ReadOnlyProperty<Pager, T> {
    private val values = HashMap<String, T>()

    override fun getValue(thisRef: Pager, property: KProperty<*>): T =
        values.getOrPut(thisRef.pagerId) { create(thisRef.pagerId) }
}
