/*
 * A stateless Function1 shared through the INSTANCE singleton: invoke casts its argument to
 * CallableMemberDescriptor and returns whatever the matching static accessor on
 * SignatureEnhancement returns.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancement;

public class SignatureEnhancementLambda0 implements Function1 {
   public static final SignatureEnhancementLambda0 INSTANCE = new SignatureEnhancementLambda0();

   @Override
   public Object invoke(Object descriptor) {
      return SignatureEnhancement.accessor$SignatureEnhancement$lambda0((CallableMemberDescriptor)descriptor);
   }
}
