/*
 * Supplies DFS neighbors for value parameters by casting each node to ValueParameterDescriptor and
 * forwarding it to a DescriptorUtilsKt accessor.
 */
package app.reflect;

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

/**
 * DFS neighbor function for value parameters, delegating to a DescriptorUtilsKt lambda.
 */
public class ParameterNeighbors implements DFS.Neighbors {
    /**
     * Holds no state, so one shared instance is enough.
     */
    public static final ParameterNeighbors instance = new ParameterNeighbors();
    @Override
    public Iterable getNeighbors(Object p) {
        return DescriptorUtilsKt.accessor$DescriptorUtilsKt$lambda0((ValueParameterDescriptor) p);
    }
}
