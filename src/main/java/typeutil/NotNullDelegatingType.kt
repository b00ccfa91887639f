/*
 * Wraps a SimpleType and forwards everything to it except nullability, which is always reported as
 * not marked.
 */
package typeutil

import kotlin.reflect.jvm.internal.impl.types.DelegatingSimpleTypeImpl
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/**
 * 始终标记为非空的DelegatingType
 */
class NotNullDelegatingType(delegate: SimpleType) : DelegatingSimpleTypeImpl(delegate) {

    override val isMarkedNullable: Boolean
        get() = false

    /**
     * Rewrapping keeps the forced non-null marking when the delegate is replaced.
     */
    override fun replaceDelegate(delegate: SimpleType): NotNullDelegatingType {
        return NotNullDelegatingType(delegate)
    }
}
