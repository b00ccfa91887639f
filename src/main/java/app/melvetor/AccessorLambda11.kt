/*
 * Wraps a scope, field and reference as a no-argument function; each call passes all three to
 * `accessor$LazyJavaScope$lambda11` and returns its result.
 */
package app.melvetor

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField

class AccessorLambda11(
    val scope: LazyJavaScope,
    val field: JavaField,
    val ref: Ref.ObjectRef<*>
) : Function0<Any?> {
    override fun invoke(): Any? {
        return LazyJavaScope.`accessor$LazyJavaScope$lambda11`(scope, field, ref)
    }
}
