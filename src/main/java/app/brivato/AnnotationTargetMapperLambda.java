/*
 * Adapts a static accessor to Kotlin's one-argument function type. invoke casts its argument to
 * ModuleDescriptor, so any other type fails with ClassCastException, and otherwise returns the
 * accessor's result.
 */
package app.brivato;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaAnnotationTargetMapper;

public class AnnotationTargetMapperLambda implements Function1 {
	public static final AnnotationTargetMapperLambda instance = new AnnotationTargetMapperLambda();
	
	@Override
	public Object invoke(Object moduleDescriptor) {
		return JavaAnnotationTargetMapper.accessor$JavaAnnotationTargetMapper$lambda0((ModuleDescriptor)moduleDescriptor);
	}
}
