/*
 * A stateless Function1 shared through INSTANCE: invoke casts its argument to UnwrappedType and
 * returns the result of the matching static accessor on SignatureEnhancement.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancement;
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType;

public class SignatureEnhancementLambda3 implements Function1 {
   public static final SignatureEnhancementLambda3 INSTANCE = new SignatureEnhancementLambda3();

   @Override
   public Object invoke(Object type) {
      return SignatureEnhancement.accessor$SignatureEnhancement$lambda3((UnwrappedType)type);
   }
}
