package com.tencent.qqlive.videoreport.plugin.inject;

import com.tencent.qqlive.videoreport.plugin.util.ClassUtils;
import com.tencent.qqlive.videoreport.plugin.util.Log;

import groovy.lang.Closure;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;

import java.lang.ref.SoftReference;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.NotFoundException;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public final class InjectClassReplaceFieldRuleClosure extends Closure implements GeneratedClosure {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private Reference pool;
    private Reference ctCls;
    private Reference hasChanged;

    public InjectClassReplaceFieldRuleClosure(Object _owner, Object _thisObject, Reference pool, Reference ctCls, Reference hasChanged) {
        super(_owner, _thisObject);
        $getCallSiteArray();
        this.pool = pool;
        this.ctCls = ctCls;
        this.hasChanged = hasChanged;
    }

    public Object doCall(ReplaceFieldRule rule) throws Throwable {
        Reference ruleRef = new Reference(rule);
        CallSite[] sites = $getCallSiteArray();
        CtClass ctCaller = null;

        try {
            ctCaller = (CtClass) ScriptBytecodeAdapter.castToType(sites[0].call(ClassUtils.class, this.pool.get(), sites[1].call((ReplaceFieldRule) ruleRef.get())), CtClass.class);
        } catch (NotFoundException e) {
            // target class not available, the rule does not apply
        }

        if (ScriptBytecodeAdapter.compareEqual(this.ctCls.get(), ctCaller)) {
            sites[2].call(Log.class, new InjectClassReplaceFieldLogClosure(this, this.getThisObject(), ruleRef));
            sites[3].callStatic(ReplaceFieldInjector.class, this.ctCls.get(), (ReplaceFieldRule) ruleRef.get());
            // hasChanged |= true
            Object changed = sites[4].call(this.hasChanged.get(), Boolean.TRUE);
            this.hasChanged.set((Boolean) ScriptBytecodeAdapter.castToType(changed, Boolean.class));
            return changed;
        }
        return null;
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[6];
        $createCallSiteArray_1(names);
        return new CallSiteArray(InjectClassReplaceFieldRuleClosure.class, names);
    }

    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "getClassWithFailCache";
        names[1] = "getClassName";
        names[2] = "d";
        names[3] = "replaceField";
        names[4] = "or";
        names[5] = "doCall";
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
        if (InjectClassReplaceFieldRuleClosure.class != InjectClassReplaceFieldRuleClosure.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(InjectClassReplaceFieldRuleClosure.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    public Object call(ReplaceFieldRule rule) throws Throwable {
        Reference ruleRef = new Reference(rule);
        CallSite[] sites = $getCallSiteArray();
        if (!__$stMC && !BytecodeInterface8.disabledStandardMetaClass()) {
            return this.doCall((ReplaceFieldRule) ruleRef.get());
        } else {
            return sites[5].callCurrent(this, (ReplaceFieldRule) ruleRef.get());
        }
    }

    @Generated
    public CtClass getCtCls() throws Throwable {
        $getCallSiteArray();
        return (CtClass) ScriptBytecodeAdapter.castToType(this.ctCls.get(), CtClass.class);
    }

    @Generated
    public Boolean getHasChanged() throws Throwable {
        $getCallSiteArray();
        return (Boolean) ScriptBytecodeAdapter.castToType(this.hasChanged.get(), Boolean.class);
    }

    @Generated
    public ClassPool getPool() throws Throwable {
        $getCallSiteArray();
        return (ClassPool) ScriptBytecodeAdapter.castToType(this.pool.get(), ClassPool.class);
    }
}
