/*
 * Binds a resolver context and an annotation descriptor into a Kotlin Function0. Code that expects
 * a no-argument function can then run the static accessor later with both values.
 */
package app.brivato;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext;

public class JavaAnnotationLambda implements Function0 {
	public final LazyJavaResolverContext resolverContext;
	public final JavaAnnotationDescriptor annotationDescriptor;
	
	public JavaAnnotationLambda(LazyJavaResolverContext resolverContext, JavaAnnotationDescriptor annotationDescriptor) {
		this.resolverContext = resolverContext;
		this.annotationDescriptor = annotationDescriptor;
	}
	
	@Override
	public Object invoke() {
		// Each call passes the two fields captured at construction, and nothing is cached.
		return JavaAnnotationDescriptor.accessor$JavaAnnotationDescriptor$lambda0(resolverContext, annotationDescriptor);
	}
}
