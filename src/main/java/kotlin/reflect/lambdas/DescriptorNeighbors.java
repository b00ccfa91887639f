/*
 * A stateless DFS.Neighbors, so the single shared INSTANCE serves every caller. getNeighbors casts
 * the node to CallableMemberDescriptor and returns the Iterable from
 * accessor$JvmBuiltInsCustomizer$lambda6.
 */
package kotlin.reflect.lambdas;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public class DescriptorNeighbors implements DFS.Neighbors {
    public static final DescriptorNeighbors INSTANCE = new DescriptorNeighbors();

    @Override
    public Iterable getNeighbors(Object member) {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda6((CallableMemberDescriptor) member);
    }
}
