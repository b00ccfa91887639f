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

public final class DoInjectMethodLogClosure extends Closure implements GeneratedClosure {
    public DoInjectMethodLogClosure(Object owner, Object thisObject, Reference ctMethod) {
        super(owner, thisObject);
        $getCallSiteArray();
        this.ctMethod = ctMethod;
    }

    public Object doCall(Object it) throws Throwable {
        CallSite[] sites = $getCallSiteArray();
        return new GStringImpl(new Object[]{sites[0].callGetProperty(sites[1].call(Thread.class)), this.ctMethod.get()}, new String[]{"threadId = ", ", getMatchMethod, ctMethod = ", ""});
    }

    @Generated
    public Object doCall() throws Throwable {
        $getCallSiteArray();
        return doCall(null);
    }

    @Generated
    public Object getCtMethod() {
        $getCallSiteArray();
        return this.ctMethod.get();
    }

    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private Reference ctMethod;

    protected MetaClass $getStaticMetaClass() {
        if (DoInjectMethodLogClosure.class != DoInjectMethodLogClosure.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(DoInjectMethodLogClosure.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[2];
        $createCallSiteArray_1(names);
        return new CallSiteArray(DoInjectMethodLogClosure.class, names);
    }

    private static void $createCallSiteArray_1(String[] inject) {
        inject[0] = "id";
        inject[1] = "currentThread";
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
