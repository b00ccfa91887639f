/*
 * A Function1 bound to a fixed Name. invoke casts its argument to MemberScope and passes the name
 * and the scope to JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda4, returning that
 * result.
 */
package kotlin.reflect.lambdas;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

public class CustomizerNameFunction implements Function1 {
    public final Name name;

    public CustomizerNameFunction(Name name) {
        this.name = name;
    }

    @Override
    public Object invoke(Object scope) {
        return JvmBuiltInsCustomizer.accessor$JvmBuiltInsCustomizer$lambda4(name, (MemberScope) scope);
    }
}
