/*
 * Zero-argument function holding one ReceiverParameterDescriptor and forwarding it to
 * KCallableImpl.accessor$KCallableImpl$lambda7. Nothing is cached here, so every invoke repeats
 * that call.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor;

public class CallableReceiverLambda implements Function0 {

    public final ReceiverParameterDescriptor receiverDescriptor;

    public CallableReceiverLambda(ReceiverParameterDescriptor receiverDescriptor) {
        this.receiverDescriptor = receiverDescriptor;
    }

    @Override
    public Object invoke() {
        return KCallableImpl.accessor$KCallableImpl$lambda7(receiverDescriptor);
    }
}
