package com.tencent.qqlive.videoreport.plugin.inject;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;

public final class InjectClassReplaceFieldLogClosure extends Closure
        implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private Reference replaceFieldRule;

    public InjectClassReplaceFieldLogClosure(Object _owner, Object _thisObject, Reference replaceFieldRule) {
        super(_owner, _thisObject);
        $getCallSiteArray();
        this.replaceFieldRule = replaceFieldRule;
    }

    // builds the log message for a replaced field
    public Object doCall(Object it) throws Throwable {
        CallSite[] sites = $getCallSiteArray();
        return new GStringImpl(new Object[]{
                sites[0].callGetProperty(sites[1].call(Thread.class)),
                sites[2].call(this.replaceFieldRule.get()),
                sites[3].call(this.replaceFieldRule.get())
        }, new String[]{
                "threadId = ", ", replaceField, targetClass = ", ", field = ", ""});
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[4];
        $createCallSiteArray_1(names);
        return new CallSiteArray(InjectClassReplaceFieldLogClosure.class, names);
    }

    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "id";
        names[1] = "currentThread";
        names[2] = "getClassName";
        names[3] = "getFieldName";
    }

    private static CallSite[] $getCallSiteArray() {
        SoftReference reference = $callSiteArray;
        CallSiteArray array;
        if (reference == null || (array = (CallSiteArray) reference.get()) == null) {
            array = $createCallSiteArray();
            $callSiteArray = new SoftReference<>(array);
        }
        return array.array;
    }

    protected MetaClass $getStaticMetaClass() {
        if (InjectClassReplaceFieldLogClosure.class
                != InjectClassReplaceFieldLogClosure.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(InjectClassReplaceFieldLogClosure.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    @Generated
    public Object doCall() throws Throwable {
        $getCallSiteArray();
        return this.doCall((Object) null);
    }

    @Generated
    public ReplaceFieldRule getReplaceFieldRule() {
        $getCallSiteArray();
        return (ReplaceFieldRule) ShortTypeHandling.castToEnum(this.replaceFieldRule.get(), ReplaceFieldRule.class);
    }
}
