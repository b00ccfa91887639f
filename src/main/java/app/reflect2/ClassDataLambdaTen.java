/*
 * Function0 bound to one KClassImpl; each invoke passes it to
 * KClassImpl.Data.accessor$KClassImpl$Data$lambda10 and returns that result without caching it.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KClassImpl;

public class ClassDataLambdaTen implements Function0 {


    public final KClassImpl klass;

    public ClassDataLambdaTen(KClassImpl klass) {
        this.klass = klass;
    }

    @Override
    public Object invoke() {
        return KClassImpl.Data.accessor$KClassImpl$Data$lambda10(klass);
    }
}
