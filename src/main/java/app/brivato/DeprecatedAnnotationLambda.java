/*
 * Exposes a no-argument static accessor as a Kotlin Function0. The shared instance holds no state,
 * and every invoke calls the accessor again without caching.
 */
package app.brivato;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.load.java.components.JavaDeprecatedAnnotationDescriptor;

public class DeprecatedAnnotationLambda implements Function0 {
	public static final DeprecatedAnnotationLambda instance = new DeprecatedAnnotationLambda();
	
	@Override
	public Object invoke() {
		return JavaDeprecatedAnnotationDescriptor.accessor$JavaDeprecatedAnnotationDescriptor$lambda0();
	}
}
