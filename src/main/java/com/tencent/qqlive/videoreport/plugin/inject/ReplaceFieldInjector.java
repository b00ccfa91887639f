package com.tencent.qqlive.videoreport.plugin.inject;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;
import groovy.transform.Internal;

import java.lang.ref.SoftReference;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.NotFoundException;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public class ReplaceFieldInjector implements IClassInjector, GroovyObject {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private transient MetaClass metaClass;

    @Generated
    public ReplaceFieldInjector() {
        $getCallSiteArray();
        this.metaClass = $getStaticMetaClass();
    }

    @Override
    public boolean injectClass(ClassPool pool, CtClass ctClass) {
        Reference poolRef = new Reference(pool);
        Reference ctClassRef = new Reference(ctClass);
        CallSite[] sites = $getCallSiteArray();
        Reference hasChanged = new Reference(Boolean.FALSE);
        // ReplaceFieldRule.values().each { rule -> ... }
        try {
            sites[0].call(sites[1].call(ReplaceFieldRule.class),
                    new InjectClassReplaceFieldRuleClosure(this, this, poolRef, ctClassRef, hasChanged));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
        return DefaultTypeTransformation.booleanUnbox((Boolean) hasChanged.get());
    }

    public static void replaceField(CtClass ctClass, ReplaceFieldRule rule) throws Throwable {
        CallSite[] sites = $getCallSiteArray();
        try {
            CtField field = (CtField) ScriptBytecodeAdapter.castToType(
                    sites[2].call(ctClass, sites[3].call(rule)), CtField.class);
            if (ScriptBytecodeAdapter.compareNotEqual(field, null)) {
                sites[4].call(ctClass, field);
            }
        } catch (NotFoundException e) {
            // no existing field to remove
        }
        if (!DefaultTypeTransformation.booleanUnbox(sites[5].call(rule))) {
            sites[6].call(ctClass, sites[7].call(CtField.class, sites[8].call(rule), ctClass));
        } else {
            sites[9].call(ctClass, sites[10].call(CtField.class, sites[11].call(rule), ctClass),
                    sites[12].call(rule));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[13];
        $createCallSiteArray_1(names);
        return new CallSiteArray(ReplaceFieldInjector.class, names);
    }

    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "each";
        names[1] = "values";
        names[2] = "getDeclaredField";
        names[3] = "getFieldName";
        names[4] = "removeField";
        names[5] = "hasInitSourceCode";
        names[6] = "addField";
        names[7] = "make";
        names[8] = "getFieldSourceCode";
        names[9] = "addField";
        names[10] = "make";
        names[11] = "getFieldSourceCode";
        names[12] = "getInitSourceCode";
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
        if (ReplaceFieldInjector.class != ReplaceFieldInjector.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(ReplaceFieldInjector.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    @Generated
    @Internal
    public MetaClass getMetaClass() {
        MetaClass metaClass = this.metaClass;
        if (metaClass != null) {
            return metaClass;
        }
        return this.metaClass = $getStaticMetaClass();
    }

    @Generated
    @Internal
    public Object getProperty(String name) {
        return getMetaClass().getProperty(this, name);
    }

    @Generated
    @Internal
    public Object invokeMethod(String name, Object args) {
        return getMetaClass().invokeMethod(this, name, args);
    }

    @Generated
    @Internal
    public void setMetaClass(MetaClass metaClass) {
        this.metaClass = metaClass;
    }

    @Generated
    @Internal
    public void setProperty(String name, Object value) {
        getMetaClass().setProperty(this, name, value);
    }
}
