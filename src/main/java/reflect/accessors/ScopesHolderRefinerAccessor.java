/*
 * Function0 that captures a ScopesHolderForClass and a KotlinTypeRefiner at construction and hands
 * both to the static accessor on each invoke. The work is deferred until invoke runs, and this
 * class keeps no result between calls.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner;

public class ScopesHolderRefinerAccessor implements Function0 {
    public final ScopesHolderForClass scopesHolder;
    public final KotlinTypeRefiner kotlinTypeRefiner;

    public ScopesHolderRefinerAccessor(ScopesHolderForClass scopesHolder,KotlinTypeRefiner kotlinTypeRefiner) {
        this.scopesHolder = scopesHolder;
        this.kotlinTypeRefiner = kotlinTypeRefiner;
    }

    @Override
    public Object invoke() {
        return ScopesHolderForClass.accessor$ScopesHolderForClass$lambda1(scopesHolder,kotlinTypeRefiner);
    }

}
