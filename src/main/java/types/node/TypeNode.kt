/*
 * Pairs a KotlinType with its parent node; a null parent marks a root.
 */
package types.node

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeNode(val type: KotlinType, val parent: TypeNode?)
