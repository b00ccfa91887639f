package com.tencent.qqlive.videoreport.plugin.inject;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import javassist.ClassPool;
import javassist.CtClass;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public final class InjectClassRuleClosure extends Closure implements GeneratedClosure {
    public InjectClassRuleClosure(Object owner, Object thisObject, Reference hasChange, Reference pool, Reference ctCls) {
        super(owner, thisObject);
        $getCallSiteArray();
        this.hasChange = hasChange;
        this.pool = pool;
        this.ctCls = ctCls;
    }

    public Object call(CodeInsertRule rule, int index) throws Throwable {
        return $getCallSiteArray()[2].callCurrent(this, rule, Integer.valueOf(index));
    }

    public Object doCall(CodeInsertRule rule, int index) throws Throwable {
        CallSite[] sites = $getCallSiteArray();
        Object result = sites[0].call(this.hasChange.get(), sites[1].callCurrent(this, rule, this.pool.get(), this.ctCls.get()));
        this.hasChange.set((Boolean) DefaultTypeTransformation.castToType(result, Boolean.class));
        return result;
    }

    @Generated
    public Boolean getHasChange() {
        $getCallSiteArray();
        return (Boolean) DefaultTypeTransformation.castToType(this.hasChange.get(), Boolean.class);
    }

    @Generated
    public ClassPool getPool() {
        $getCallSiteArray();
        return (ClassPool)DefaultTypeTransformation.castToType(this.pool.get(), ClassPool.class);
    }

    @Generated
    public CtClass getCtCls() {
        $getCallSiteArray();
        return (CtClass)DefaultTypeTransformation.castToType(this.ctCls.get(), CtClass.class);
    }

    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private Reference hasChange;
    private Reference pool;
    private Reference ctCls;

    protected MetaClass $getStaticMetaClass() {
        if (InjectClassRuleClosure.class != InjectClassRuleClosure.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(InjectClassRuleClosure.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[3];
        $createCallSiteArray_1(names);
        return new CallSiteArray(InjectClassRuleClosure.class, names);
    }

    private static void $createCallSiteArray_1(String[] inject) {
        inject[0] = "or";
        inject[1] = "doInject";
        inject[2] = "doCall";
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
