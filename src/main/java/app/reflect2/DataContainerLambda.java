/*
 * Function0 that captures a KDeclarationContainerImpl and, when invoked, passes it to
 * KDeclarationContainerImpl.Data.accessor$KDeclarationContainerImpl$Data$lambda0, returning its
 * result.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KDeclarationContainerImpl;

public class DataContainerLambda implements Function0 {


    /**
     * Set once in the constructor and never reassigned.
     */
    public final KDeclarationContainerImpl container;

    public DataContainerLambda(KDeclarationContainerImpl container) {
        this.container = container;
    }

    @Override
    public Object invoke() {
        return KDeclarationContainerImpl.Data.accessor$KDeclarationContainerImpl$Data$lambda0(container);
    }
}
