/*
 * Forwards each argument, cast to DeclarationDescriptor, to a DescriptorUtilsKt accessor,
 * returning that result.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

/**
 * Function over declaration descriptors, delegating to a DescriptorUtilsKt lambda.
 */
public class DeclarationMapper implements Function1 {
    /**
     * Holds no state, so this single shared instance serves every caller.
     */
    public static final DeclarationMapper instance = new DeclarationMapper();
    @Override
    public Object invoke(Object d) {
        return DescriptorUtilsKt.accessor$DescriptorUtilsKt$lambda1((DeclarationDescriptor) d);
    }
}
