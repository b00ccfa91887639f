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

public final class DoInjectNeedInsertLogClosure extends Closure implements GeneratedClosure {
    public DoInjectNeedInsertLogClosure(Object owner, Object thisObject, Reference ctMethod, Reference insertRule) {
        super(owner, thisObject);
        $getCallSiteArray();
        this.ctMethod = ctMethod;
        this.insertRule = insertRule;
    }

    public Object doCall(Object it) throws Throwable {
        CallSite[] sites = $getCallSiteArray();
        return new GStringImpl(new Object[]{sites[0].callGetProperty(sites[1].call(Thread.class)), sites[2].callGetProperty(this.ctMethod.get()), sites[3].call(this.insertRule.get()), sites[4].call(this.insertRule.get())}, new String[]{"threadId = ", ", needInsert, method = ", ", insertRuleName = ", ", insertStatement = ", ""});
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

    @Generated
    public CodeInsertRule getInsertRule() {
        $getCallSiteArray();
        return (CodeInsertRule)DefaultTypeTransformation.castToType(this.insertRule.get(), CodeInsertRule.class);
    }

    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private Reference ctMethod;
    private Reference insertRule;

    protected MetaClass $getStaticMetaClass() {
        if (DoInjectNeedInsertLogClosure.class != DoInjectNeedInsertLogClosure.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(DoInjectNeedInsertLogClosure.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[5];
        $createCallSiteArray_1(names);
        return new CallSiteArray(DoInjectNeedInsertLogClosure.class, names);
    }

    private static void $createCallSiteArray_1(String[] inject) {
        inject[0] = "id";
        inject[1] = "currentThread";
        inject[2] = "longName";
        inject[3] = "name";
        inject[4] = "getInsertStatement";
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
