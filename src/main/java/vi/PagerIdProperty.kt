package vi

import com.tencent.kuikly.core.base.IPagerId
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A property of a page, looked up by the page's id. */
class PagerIdProperty<T>(private val lookup: (String) -> T) : ReadOnlyProperty<IPagerId, T> {
    override fun getValue(thisRef: IPagerId, property: KProperty<*>): T = lookup(thisRef.pagerId)
}
