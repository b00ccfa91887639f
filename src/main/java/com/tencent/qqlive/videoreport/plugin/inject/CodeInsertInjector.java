package com.tencent.qqlive.videoreport.plugin.inject;

import com.tencent.qqlive.videoreport.plugin.extension.ClassEditExtension;
import com.tencent.qqlive.videoreport.plugin.extension.Extensions;
import com.tencent.qqlive.videoreport.plugin.util.ClassUtils;
import com.tencent.qqlive.videoreport.plugin.util.Log;
import com.tencent.qqlive.videoreport.plugin.util.Util;

import groovy.lang.Closure;
import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;
import groovy.transform.Internal;

import java.lang.ref.SoftReference;
import java.lang.reflect.Modifier;

import javassist.CannotCompileException;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.DefaultGroovyMethods;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;

public class CodeInsertInjector implements IClassInjector, GroovyObject {
    private static SoftReference $callSiteArray;
    private static ClassInfo $staticClassInfo;
    public static transient boolean __$stMC;
    private transient MetaClass metaClass;

    private boolean doInject(CodeInsertRule insertRule, ClassPool pool, CtClass ctCls) {
        boolean inserted = false;
        if (!insertRule.isActive()) {
            return false;
        }

        CtClass ctClsTarget = null;
        try {
            ctClsTarget = ClassUtils.getClassWithFailCache(pool, insertRule.getMethodInfo().getClassName());
        } catch (RuntimeException ignored) {
        }

        if (!isMatchClass(ctClsTarget, ctCls, insertRule)) {
            return false;
        }

        Log.d(new DoInjectMatchClassLogClosure(this, this, new Reference<Object>(insertRule)));
        try {
            Reference<CtMethod> ctMethod = new Reference(Util.getMatchMethod(pool, ctCls, insertRule.getMethodInfo()));
            Log.d(new DoInjectMethodLogClosure(this, this, ctMethod));

            if (!needInsert(ctMethod.get(), insertRule)) {
                Log.d(new DoInjectNotNeededLogClosure(this, this, new Reference<Object>(insertRule)));
                return false;
            }

            Log.d(new DoInjectNeedInsertLogClosure(this, this, ctMethod, new Reference<Object>(insertRule)));
            // Counted as a change even when the statement fails to compile below.
            inserted = true;

            if (ScriptBytecodeAdapter.compareEqual(insertRule.getInsertPosition(), CodeInsertRule.INSERT_BEFORE)) {
                ctMethod.get().insertBefore(insertRule.getInsertStatement());
            } else {
                ctMethod.get().insertAfter(insertRule.getInsertStatement());
            }
        } catch (NotFoundException ignore) {
            Log.d(new DoInjectNoMethodLogClosure(this, this, new Reference<Object>(insertRule)));
        } catch (CannotCompileException e) {
            Log.d(new DoInjectCannotCompileLogClosure(this, this, new Reference<Object>(insertRule)));
            Util.printStackTrace(e);
        }
        return inserted;
    }

    private static boolean isMatchClass(final CtClass ctTarget, final CtClass ctCls, final CodeInsertRule insertRule) {
        try {
            if (ctTarget != null && ((insertRule.matchChild() && ctCls.subtypeOf(ctTarget)) || (!insertRule.matchChild() && ctTarget == ctCls)))  {
                return true;
            }
        } catch (final Exception ex) {
            Log.d(new Closure(CodeInsertInjector.class, CodeInsertInjector.class) {
                public Object doCall(Object it) {
                    return "threadId = " + Thread.currentThread().getId() + ", ctCls = " + ctCls.getName() + ",  CodeInsertInject, matchClassFail, " + ex.getLocalizedMessage();
                }

                public Object doCall() {
                    return doCall(null);
                }
            });
        }
        return false;
    }


    /**
     * Applies the global code insert rules, then those of the class edit extension, to the class.
     */
    @Override
    public boolean injectClass(ClassPool pool, CtClass ctCls) {
        Reference<ClassPool> poolRef = new Reference(pool);
        Reference<CtClass> ctClsRef = new Reference(ctCls);
        Reference<Boolean> hasChangeRef = new Reference(false);
        Object codeInsertRules = CodeInsertRule.getRules();
        DefaultGroovyMethods.eachWithIndex(codeInsertRules, new InjectClassRuleClosure(this, this, hasChangeRef, poolRef, ctClsRef));

        ClassEditExtension ext = Extensions.getClassEditExtension();
        if (ScriptBytecodeAdapter.compareEqual(ext, null)) {
            return DefaultTypeTransformation.booleanUnbox(hasChangeRef.get());
        }
        Object extensionRules = ext.getCodeInsertRules();
        DefaultGroovyMethods.eachWithIndex(extensionRules, new InjectClassExtensionClosure(this, this, hasChangeRef, poolRef, ctClsRef));
        return DefaultTypeTransformation.booleanUnbox(hasChangeRef.get());
    }

    private static boolean needInsert(CtMethod method, CodeInsertRule insertRule) {

        if (ScriptBytecodeAdapter.compareEqual(method, null) || Modifier.isAbstract(method.getModifiers())) {
            return false;
        }


        if (insertRule.matchEmpty() || !DefaultTypeTransformation.booleanUnbox(method.isEmpty())) {
            return true;
        }
        return false;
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
    public void setMetaClass(MetaClass metaClass) {
        this.metaClass = metaClass;
    }

    @Generated
    @Internal
    public Object invokeMethod(String name, Object args) {
        return this.getMetaClass().invokeMethod(this, name, args);
    }

    @Generated
    @Internal
    public Object getProperty(String name) {
        return this.getMetaClass().getProperty(this, name);
    }

    @Generated
    @Internal
    public void setProperty(String name, Object value) {
        this.getMetaClass().setProperty(this, name, value);
    }

    @Generated
    public CodeInsertInjector() {
        $getCallSiteArray();
        this.metaClass = $getStaticMetaClass();
    }

    protected MetaClass $getStaticMetaClass() {
        if (CodeInsertInjector.class != CodeInsertInjector.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = $staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(CodeInsertInjector.class);
            $staticClassInfo = info;
        }
        return info.getMetaClass();
    }

    private static CallSiteArray $createCallSiteArray() {
        String[] names = new String[38];
        $createCallSiteArray_1(names);
        return new CallSiteArray(CodeInsertInjector.class, names);
    }

    private static void $createCallSiteArray_1(String[] inject) {
        inject[0] = "eachWithIndex";
        inject[1] = "getRules";
        inject[2] = "getClassEditExtension";
        inject[3] = "eachWithIndex";
        inject[4] = "getCodeInsertRules";
        inject[5] = "isActive";
        inject[6] = "getClassWithFailCache";
        inject[7] = "getClassName";
        inject[8] = "getMethodInfo";
        inject[9] = "isMatchClass";
        inject[10] = "d";
        inject[11] = "getMatchMethod";
        inject[12] = "getMethodInfo";
        inject[13] = "d";
        inject[14] = "needInsert";
        inject[15] = "d";
        inject[16] = "getInsertPosition";
        inject[17] = "INSERT_BEFORE";
        inject[18] = "insertBefore";
        inject[19] = "getInsertStatement";
        inject[20] = "insertAfter";
        inject[21] = "getInsertStatement";
        inject[22] = "d";
        inject[23] = "d";
        inject[24] = "d";
        inject[25] = "printStackTrace";
        inject[26] = "matchChild";
        inject[27] = "subtypeOf";
        inject[28] = "matchChild";
        inject[29] = "d";
        inject[30] = "matchChild";
        inject[31] = "subtypeOf";
        inject[32] = "matchChild";
        inject[33] = "d";
        inject[34] = "isAbstract";
        inject[35] = "getModifiers";
        inject[36] = "matchEmpty";
        inject[37] = "isEmpty";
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
