/*
 * Implements DFS.Neighbors for one captured JvmBuiltInsCustomizer. getNeighbors casts the given
 * node to ClassDescriptor and returns the Iterable produced by
 * JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda8 for that customizer and node.
 */
package kotlin.reflect.lambdas;

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public class CustomizerNeighbors implements DFS.Neighbors {
    public final JvmBuiltInsCustomizer customizer;

    public CustomizerNeighbors(JvmBuiltInsCustomizer customizer) {
        this.customizer = customizer;
    }

    @Override
    public Iterable getNeighbors(Object classDescriptor) {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda8(customizer, (ClassDescriptor) classDescriptor);
    }
}
