/*
 * Answers annotation lookups for exactly one fully qualified name: findAnnotation returns the
 * shared MatchedAnnotation instance for an equal FqName and null for any other.
 */
package app.annotation

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.name.FqName

// 仅包含 一个注解
internal class SingleFqNameAnnotations(
    private val fqNameToMatch: FqName
) : Annotations {

    override fun findAnnotation(fqName: FqName) =
        if (fqName == this.fqNameToMatch) MatchedAnnotation.instance else null

    /**
     * Reports non-empty even though iterator yields nothing, so only direct lookups can find the
     * match.
     */
    override fun isEmpty(): Boolean =
        false

    override fun iterator(): Iterator<AnnotationDescriptor> =
        emptyList<AnnotationDescriptor>().iterator()
}
