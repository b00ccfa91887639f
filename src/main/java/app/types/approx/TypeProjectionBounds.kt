/*
 * Holds a type parameter with the two bound types of its projection and checks them against each
 * other with the default Kotlin type checker.
 */
package app.types.approx

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker

class TypeProjectionBounds(val typeParameter: TypeParameterDescriptor,
    val inProjection: KotlinType, val outProjection: KotlinType) {

    // check that [inProjection] is a subtype of [outProjection]
    fun isSubtype(): Boolean {
        return KotlinTypeChecker.DEFAULT.isSubtypeOf(inProjection, outProjection)
    }

}
