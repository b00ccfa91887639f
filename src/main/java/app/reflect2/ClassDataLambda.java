/*
 * Function0 bound to one KClassImpl; each invoke delegates to
 * KClassImpl.Data.accessor$KClassImpl$Data$lambda0 with that instance and returns the result.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KClassImpl;

public class ClassDataLambda implements Function0 {


    public final KClassImpl klass;

    public ClassDataLambda(KClassImpl klass) {
        this.klass = klass;
    }

    @Override
    public Object invoke() {
        return KClassImpl.Data.accessor$KClassImpl$Data$lambda0(klass);
    }
}
