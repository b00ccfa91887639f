/*
 * Wraps one retention descriptor in a Kotlin Function0. The final field set by the constructor is
 * handed to the static accessor on every invoke, with no caching.
 */
package app.brivato;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaRetentionAnnotationDescriptor;

public class RetentionAnnotationLambda implements Function0 {
	public final JavaRetentionAnnotationDescriptor descriptor;
	
	public RetentionAnnotationLambda(JavaRetentionAnnotationDescriptor descriptor) {
		this.descriptor = descriptor;
	}
	
	@Override
	public Object invoke() {
		return JavaRetentionAnnotationDescriptor.accessor$JavaRetentionAnnotationDescriptor$lambda0(descriptor);
	}
}
