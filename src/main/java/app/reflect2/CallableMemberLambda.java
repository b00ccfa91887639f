/*
 * Zero-argument function that captures a CallableMemberDescriptor and an int, then passes both
 * unchanged to KCallableImpl.accessor$KCallableImpl$lambda8 on every invoke.
 */
package app.reflect2;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.jvm.internal.KCallableImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;

public class CallableMemberLambda implements Function0 {


    public final CallableMemberDescriptor member;
    /**
     * Forwarded exactly as given, with no range check in this class.
     */
    public final int index;

    public CallableMemberLambda(CallableMemberDescriptor member, int index) {
        this.member = member;
        this.index = index;
    }

    @Override
    public Object invoke() {
        return KCallableImpl.accessor$KCallableImpl$lambda8(member, index);
    }
}
