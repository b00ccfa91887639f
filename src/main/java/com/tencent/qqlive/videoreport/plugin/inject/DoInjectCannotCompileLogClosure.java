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
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public final class DoInjectCannotCompileLogClosure extends Closure implements GeneratedClosure {
    public DoInjectCannotCompileLogClosure(Object owner, Object thisObject, Reference insertRule) {
        super(owner, thisObject);
        $getCallSiteArray();
        this.insertRule = insertRule;
    }

    public Object doCall(Object it) throws Throwable {
        CallSite[] sites = $getCallSiteArray();
        return new GStringImpl(new Object[]{sites[0].callGetProperty(sites[1].call(Thread.class)), sites[2].call(this.insertRule.get())}, new String[]{"threadId = ", ", CannotCompile, insertStatement = ", ""});
    }

    @Generated
    public Object doCall() throws Throwable {
        $getCallSiteArray();
        return doCall(null);
    }

    @Generated
    public CodeInsertRule getInsertRule() {
        $getCallSiteArray();
        return (CodeInsertRule) DefaultTypeTransformation.castToType(this.insertRule.get(), CodeInsertRule.class);
    }

    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private Reference insertRule;

    protected MetaClass $getStaticMetaClass() {
        if (DoInjectCannotCompileLogClosure.class != DoInjectCannotCompileLogClosure.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(DoInjectCannotCompileLogClosure.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[3];
        $createCallSiteArray_1(names);
        return new CallSiteArray(DoInjectCannotCompileLogClosure.class, names);
    }

    private static void $createCallSiteArray_1(String[] inject) {
        inject[0] = "id";
        inject[1] = "currentThread";
        inject[2] = "getInsertStatement";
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

}
