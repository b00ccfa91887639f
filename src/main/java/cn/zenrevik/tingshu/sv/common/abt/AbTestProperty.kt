/*
 * Acts as a property delegate that reads one A/B test parameter for a module and key, trims it,
 * falls back to defaultValue when the parameter is absent and converts the string with convertor.
 * When unmodifiable is set, the first result is kept and returned on later reads; otherwise each
 * read queries getAbTestItem again.
 */
package cn.zenrevik.tingshu.sv.common.abt

import com.tencent.component.utils.LogUtil
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class AbTestProperty<T : Any>(
    private val moduleId: String,
    private val paramKey: String,
    private val defaultValue: String,
    private val unmodifiable: Boolean,
    private val convertor: (String?) -> T
) : ReadOnlyProperty<Any?, T> {

    companion object{
        /**
         * This sentinel is distinct from any converted value and marks that no result has been
         * computed yet.
         */
        private val UNINITIALIZED = Any()
    }

    @Volatile
    private var cachedValue: Any? = UNINITIALIZED


    @Synchronized
    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val paramValue = if (this.unmodifiable) {
            if (cachedValue != UNINITIALIZED) {
                return this.cachedValue as T
            }
            getAbtestParam(ABUITestManager.instance.getCachedItem(this.moduleId), this.paramKey)
        } else {
            getAbtestParam(ABUITestManager.instance.getAbTestItem(this.moduleId), this.paramKey)
        }
        // Example: " 42 " becomes "42"; a missing parameter yields defaultValue, which is not
        // trimmed.
        val targetValue = paramValue?.trim() ?: this.defaultValue
        val result = convertor(targetValue)
        this.cachedValue = result
        LogUtil.i(
            "ABUITestImpl",
            "getValue: moduleId=${this.moduleId}, paramKey=${this.paramKey}, paramValue=${paramValue}, defaultValue=${this.defaultValue}, isUnmodifiable=${this.unmodifiable}, result=${result}"
        )
        return result
    }

}
