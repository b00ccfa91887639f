/*
 * Supplies DFS neighbors for callable members: each call casts the current node to
 * CallableMemberDescriptor and passes it, with the flag fixed at construction, to a
 * DescriptorUtilsKt accessor.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

/**
 * DFS neighbor function for callable members, delegating to a DescriptorUtilsKt lambda.
 */
public class CallableNeighbors implements DFS.Neighbors {
    public final boolean includeOverridden;

    public CallableNeighbors(final boolean includeOverridden) {
        this.includeOverridden = includeOverridden;
    }

    @Override
    public Iterable getNeighbors(Object current) {
        // The node must be a CallableMemberDescriptor, or the cast throws ClassCastException.
        return DescriptorUtilsKt.accessor$DescriptorUtilsKt$lambda2(includeOverridden, (CallableMemberDescriptor) current);
    }
}
