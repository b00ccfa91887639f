/*
 * Captures one ValueParameterDescriptor as a Function1: invoke casts its argument to
 * CallableMemberDescriptor and passes the stored parameter first, then that descriptor, to a
 * static accessor on SignatureEnhancement, returning its result.
 */
package app.annotation;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureEnhancement;

public class SignatureEnhancementLambda1 implements Function1 {
   public final ValueParameterDescriptor parameter;

   public SignatureEnhancementLambda1(ValueParameterDescriptor parameter) {
      this.parameter = parameter;
   }

   @Override
   public Object invoke(Object descriptor) {
      // An argument that is not a CallableMemberDescriptor fails here with ClassCastException.
      return SignatureEnhancement.accessor$SignatureEnhancement$lambda1(this.parameter, (CallableMemberDescriptor)descriptor);
   }
}
