/*
 * Wraps a fixed includeOverridden flag as a Kotlin Function1: each invoke casts its argument to
 * CallableMemberDescriptor and forwards both to a DescriptorUtilsKt accessor.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;

/**
 * Function over callable members, delegating to a DescriptorUtilsKt lambda.
 */
public class CallableMapper implements Function1 {
    public final boolean includeOverridden;

    public CallableMapper(final boolean includeOverridden) {
        this.includeOverridden = includeOverridden;
    }

    @Override
    public Object invoke(Object memberDescriptor) {
        // Any argument that is not a CallableMemberDescriptor fails here with ClassCastException.
        return DescriptorUtilsKt.accessor$DescriptorUtilsKt$lambda3(includeOverridden, (CallableMemberDescriptor) memberDescriptor);
    }
}
