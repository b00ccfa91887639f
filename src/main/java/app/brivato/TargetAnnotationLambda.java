/*
 * Captures one target descriptor at construction. Each invoke forwards it to the static accessor
 * and returns that result unchanged.
 */
package app.brivato;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaTargetAnnotationDescriptor;

public class TargetAnnotationLambda implements Function0 {
	public final JavaTargetAnnotationDescriptor descriptor;
	
	public TargetAnnotationLambda(JavaTargetAnnotationDescriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	@Override
	public Object invoke() {
		return JavaTargetAnnotationDescriptor.accessor$JavaTargetAnnotationDescriptor$lambda0(descriptor);
	}
}
