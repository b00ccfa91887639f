/*
 * Function0 bound to one ScopesHolderForClass. Each invoke calls the static accessor with that
 * holder and returns its result, so nothing is computed until invoke runs.
 */
package reflect.accessors;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.impl.descriptors.ScopesHolderForClass;

public class ScopesHolderAccessor implements Function0 {
    public final ScopesHolderForClass scopesHolder;

    public ScopesHolderAccessor(ScopesHolderForClass scopesHolder) {
        this.scopesHolder = scopesHolder;
    }

    @Override
    public Object invoke() {
        return ScopesHolderForClass.accessor$ScopesHolderForClass$lambda0(scopesHolder);
    }

}
