/*
 * Function0 over a KPropertyImpl.Setter that calls accessor$KPropertyImpl$Setter$lambda1, the
 * counterpart of SetterLambda, which calls lambda0 on the same kind of setter.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KPropertyImpl;

public class SetterAltLambda implements Function0 {

    public final KPropertyImpl.Setter setter;

    public SetterAltLambda(KPropertyImpl.Setter setter) {
        this.setter = setter;
    }

    @Override
    public Object invoke() {
        return KPropertyImpl.Setter.accessor$KPropertyImpl$Setter$lambda1(setter);
    }
}
