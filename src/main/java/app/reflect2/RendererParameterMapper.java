/*
 * Stateless Function1 reached through INSTANCE that casts its argument to ValueParameterDescriptor
 * and passes it to ReflectionObjectRenderer.accessor$ReflectionObjectRenderer$lambda0.
 */
package app.reflect2;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.ReflectionObjectRenderer;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;

public class RendererParameterMapper implements Function1 {

    public static final RendererParameterMapper INSTANCE = new RendererParameterMapper();

    @Override
    public Object invoke(Object o) {
        // Non-matching arguments throw ClassCastException here; null passes the cast.
        return ReflectionObjectRenderer.accessor$ReflectionObjectRenderer$lambda0((ValueParameterDescriptor) o);
    }
}
