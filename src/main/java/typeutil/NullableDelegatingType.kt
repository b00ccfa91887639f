/*
 * Wraps a SimpleType and forwards everything to it except nullability, which is always reported as
 * marked.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleTypeImpl
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/**
 * 始终标记为可空的DelegatingType
 */
class NullableDelegatingType(delegate: SimpleType) : DelegatingSimpleTypeImpl(delegate) {

    override val isMarkedNullable: Boolean
        get() = true

    /**
     * Rewrapping keeps the forced nullable marking when the delegate is replaced.
     */
    override fun replaceDelegate(delegate: SimpleType): NullableDelegatingType {
        return NullableDelegatingType(delegate)
    }
}
