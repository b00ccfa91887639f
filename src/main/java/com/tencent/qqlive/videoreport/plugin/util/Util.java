package com.tencent.qqlive.videoreport.plugin.util;

import com.android.build.api.transform.JarInput;
import com.android.build.gradle.internal.scope.GlobalScope;
import com.android.sdklib.IAndroidTarget;

import groovy.lang.Closure;
import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;
import groovy.lang.Reference;
import groovy.transform.Generated;
import groovy.transform.Internal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.BytecodeInterface8;
import org.codehaus.groovy.runtime.GStringImpl;
import org.codehaus.groovy.runtime.GeneratedClosure;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.typehandling.DefaultTypeTransformation;
import org.codehaus.groovy.runtime.typehandling.ShortTypeHandling;
import org.gradle.api.provider.Provider;

public class Util implements GroovyObject {
    public Util()
    {
        metaClass = $getStaticMetaClass();
    }

    //获得android.jar文件的路径
    public static Object getAndroidJarPath(GlobalScope globalScope)
    {
        try {
            Object androidTarget;
            MetaClass metaClass = (MetaClass) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.getProperty(Util.class, globalScope, "metaClass"), MetaClass.class);
            if (DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, metaClass, "hasProperty", new Object[]{globalScope, "androidBuilder"}))) {
                Object builder_target = ScriptBytecodeAdapter.getProperty(Util.class, ScriptBytecodeAdapter.getProperty(Util.class, globalScope, "androidBuilder"), "target");
                androidTarget = ScriptBytecodeAdapter.invokeMethodN(Util.class, builder_target, "getPath", new Object[]{ScriptBytecodeAdapter.getProperty(Util.class, IAndroidTarget.class, "ANDROID_JAR")});
                return androidTarget;
            }

            if (DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, metaClass, "hasProperty", new Object[]{globalScope, "versionedSdkLoader"}))) {
                Object androidTarget1 = ScriptBytecodeAdapter.invokeMethodN(Util.class, ScriptBytecodeAdapter.getProperty(Util.class, globalScope, "versionedSdkLoader"), "get", new Object[0]);
                Object androidTarget3 = ScriptBytecodeAdapter.getProperty(Util.class, androidTarget1, "androidJarProvider");
                Object androidTarget4 = ScriptBytecodeAdapter.invokeMethodN(Util.class, androidTarget3, "get", new Object[0]);
                androidTarget = ScriptBytecodeAdapter.invokeMethodN(Util.class, androidTarget4, "getAbsolutePath", new Object[0]);
                return androidTarget;
            }

            if (DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, metaClass, "hasProperty", new Object[]{globalScope, "sdkComponents"}))) {
                Object sdkComponents = ScriptBytecodeAdapter.getProperty(Util.class, globalScope, "sdkComponents");
                if(sdkComponents instanceof Provider)
                    sdkComponents = ScriptBytecodeAdapter.invokeMethodN(Util.class, sdkComponents, "get", new Object[0]);
                Object androidTarget1 = ScriptBytecodeAdapter.getProperty(Util.class, sdkComponents, "androidJarProvider");
                Object androidTarget2 = ScriptBytecodeAdapter.invokeMethodN(Util.class, androidTarget1, "get", new Object[0]);
                androidTarget = ScriptBytecodeAdapter.invokeMethodN(Util.class, androidTarget2, "getAbsolutePath", new Object[0]);
                return androidTarget;
            }

            throw ((Throwable) ScriptBytecodeAdapter.invokeNewN(Util.class, RuntimeException.class, new Object[]{"cannot get android jar path"}));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // 新建一个段落，输出由50个"--"组成的分隔线
    public static Object newSection()
    {
        final class _newSection_closure1
                extends Closure
                implements GeneratedClosure
        {
            private Reference builder;

            public Object doCall(Object it)
            {
                return ((StringBuilder)this.builder.get()).append("--");
            }

            @Generated
            public Object doCall()
            {
                return doCall(null);
            }


            public _newSection_closure1(Object parent, Object thisObject, Reference builder) {
                super(parent, thisObject);
                this.builder = builder;
            }

            @Generated
            public StringBuilder getBuilder()
            {
                return (StringBuilder) this.builder.get();
            }
        }
        final class _newSection_closure2
                extends Closure
                implements GeneratedClosure
        {
            private Reference builder;

            public Object doCall(Object it)
            {
                return ((StringBuilder)this.builder.get()).toString();
            }

            @Generated
            public Object doCall()
            {
                return doCall(null);
            }


            public _newSection_closure2(Object parent, Object thisObject, Reference builder) {
                super(parent, thisObject);
                this.builder = builder;
            }

            @Generated
            public StringBuilder getBuilder()
            {
                return (StringBuilder) this.builder.get();
            }
        }
        try {
            Reference<StringBuilder> builder = new Reference((StringBuilder) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeNew0(Util.class, StringBuilder.class), StringBuilder.class));
            ScriptBytecodeAdapter.invokeMethodN(Util.class, Integer.valueOf(50), "times", new Object[]{new _newSection_closure1(Util.class, Util.class, builder)});
            return ScriptBytecodeAdapter.invokeMethodN(Util.class, Log.class, "d", new Object[]{new _newSection_closure2(Util.class, Util.class, builder)});
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    public static CtMethod getMatchMethod(ClassPool classPool, CtClass ctClass, MethodInfo methodInfo) throws javassist.NotFoundException
    {
        try {
            Reference<List> paramTypes;
            Reference<ClassPool> pool = new Reference(classPool);

            if (DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, methodInfo, "isTemplate", new Object[0]))) {
                Object defaultValue = null;
                CtMethod[] methods = (CtMethod[])ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, ctClass, "getDeclaredMethods", new Object[0]), CtMethod[].class);
                for (Iterator iter = (Iterator)ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, methods, "iterator", new Object[0]), Iterator.class); iter.hasNext();) {
                    CtMethod method = (CtMethod) ScriptBytecodeAdapter.castToType(iter.next(), CtMethod.class);
                    if (DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, Util.class, "isMatchMethod", new Object[]{pool.get(), method, methodInfo}))) {
                        defaultValue = method;
                        return (CtMethod) ScriptBytecodeAdapter.castToType(defaultValue, CtMethod.class);
                    }
                }

                return (CtMethod) ScriptBytecodeAdapter.castToType(defaultValue, CtMethod.class);
            }

            List types = ScriptBytecodeAdapter.createList(new Object[0]);
            paramTypes = new Reference(types);

            final class _getMatchMethod_closure3
                    extends Closure
                    implements GeneratedClosure
            {
                private Reference params;
                private Reference pool;

                public Object doCall(Object typeName)
                {
                    try {
                        return ScriptBytecodeAdapter.invokeMethodN(_getMatchMethod_closure3.class, this.params.get(), "leftShift", new Object[]{ScriptBytecodeAdapter.invokeStaticMethodN(_getMatchMethod_closure3.class, ClassUtils.class, "getClassWithFailCache", new Object[]{this.pool.get(), typeName})});
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                }

                @Generated
                public Object doCall()
                {
                    return doCall(null);
                }


                public _getMatchMethod_closure3(Object parent, Object thisObject, Reference params, Reference pool) {
                    super(parent, thisObject);
                    this.params = params;
                    this.pool = pool;
                }


                @Generated
                public Object getParams()
                {
                    return this.params.get();
                }


                @Generated
                public ClassPool getPool()
                {
                    return (ClassPool) this.pool.get();
                }
            }
            ScriptBytecodeAdapter.invokeMethodN(Util.class, ScriptBytecodeAdapter.getProperty(Util.class, methodInfo, "methodParams"), "each", new Object[]{new _getMatchMethod_closure3(Util.class, Util.class, paramTypes, pool)});
            return (CtMethod) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, ctClass, "getDeclaredMethod", new Object[]{ScriptBytecodeAdapter.invokeMethodN(Util.class, methodInfo, "getMethodName", new Object[0]), ScriptBytecodeAdapter.asType(paramTypes.get(), CtClass[].class)}), CtMethod.class);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    private static boolean isMatchMethod(ClassPool classPool, CtMethod ctMethod, MethodInfo methodInfo)
    {
        try {
            if (ScriptBytecodeAdapter.compareEqual(ScriptBytecodeAdapter.getProperty(Util.class, ctMethod, "name"), ScriptBytecodeAdapter.invokeMethodN(Util.class, methodInfo, "getMethodName", new Object[0]))) {
                CtClass[] params = (CtClass[])ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, ctMethod, "getParameterTypes", new Object[0]), CtClass[].class);
                if (ScriptBytecodeAdapter.compareEqual(ScriptBytecodeAdapter.getProperty(Util.class, params, "length"), ScriptBytecodeAdapter.invokeMethodN(Util.class, ScriptBytecodeAdapter.invokeMethodN(Util.class, methodInfo, "getMethodParams", new Object[0]), "size", new Object[0]))) {
                    int i;
                    if((!BytecodeInterface8.isOrigInt()) || !BytecodeInterface8.isOrigZ() || __$stMC || BytecodeInterface8.disabledStandardMetaClass()){

                        i = 0;
                        while (ScriptBytecodeAdapter.compareLessThan(Integer.valueOf(i), ScriptBytecodeAdapter.getProperty(Util.class, params, "length"))) {
                            CtClass ctClsk = (CtClass) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, ClassUtils.class, "getClassWithFailCache", new Object[]{classPool, ScriptBytecodeAdapter.invokeMethodN(Util.class, ScriptBytecodeAdapter.invokeMethodN(Util.class, params, "getAt", new Object[]{Integer.valueOf(i)}), "getName", new Object[0])}), CtClass.class);
                            CtClass clsk = (CtClass) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, ClassUtils.class, "getClassWithFailCache", new Object[]{classPool, ScriptBytecodeAdapter.invokeMethodN(Util.class, ScriptBytecodeAdapter.invokeMethodN(Util.class, methodInfo, "getMethodParams", new Object[0]), "getAt", new Object[]{Integer.valueOf(i)})}), CtClass.class);
                            if ((ScriptBytecodeAdapter.compareEqual(ctClsk, null) || ScriptBytecodeAdapter.compareEqual(clsk, null)) || !DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, ctClsk, "subtypeOf", new Object[]{clsk}))) {
                                return false;
                            }

                            i = DefaultTypeTransformation.intUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, Integer.valueOf(i), "next", new Object[0]));
                        }
                    }else{
                        i = 0;
                        while (ScriptBytecodeAdapter.compareLessThan(Integer.valueOf(i), ScriptBytecodeAdapter.getProperty(Util.class, params, "length"))) {
                            CtClass ctClsk = (CtClass) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, ClassUtils.class, "getClassWithFailCache", new Object[]{classPool, ScriptBytecodeAdapter.invokeMethodN(Util.class, BytecodeInterface8.objectArrayGet(params, i), "getName", new Object[0])}), CtClass.class);
                            CtClass clsk = (CtClass) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, ClassUtils.class, "getClassWithFailCache", new Object[]{classPool, ScriptBytecodeAdapter.invokeMethodN(Util.class, ScriptBytecodeAdapter.invokeMethodN(Util.class, methodInfo, "getMethodParams", new Object[0]), "getAt", new Object[]{Integer.valueOf(i)})}), CtClass.class);
                            if ((ScriptBytecodeAdapter.compareEqual(ctClsk, null) || ScriptBytecodeAdapter.compareEqual(clsk, null)) || !DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, ctClsk, "subtypeOf", new Object[]{clsk}))) {
                                return false;
                            }

                            i++;
                        }
                    }
                    return true;
                }

            }
            return false;
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }


    //方法是否需要跳过
    public static boolean needBypass(String src)
    {
        try {
            if (ScriptBytecodeAdapter.compareEqual(src, null)) {
                return true;
            }

            String[] list = (String[])ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, Config.class, "getConfig", new Object[]{ScriptBytecodeAdapter.getProperty(Util.class, Config.class, "VIDEO_REPORT_BY_PASS")}), String[].class);
            if(__$stMC || BytecodeInterface8.disabledStandardMetaClass()){
                return DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, Util.class, "containsPatterns", new Object[]{list, src}));
            }else{
                return containsPatterns(list, src);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }

    }

    private static boolean containsPatterns(String[] files, String target) {
        if(files != null)
            for(String file: files){
                if((file != null && !file.isEmpty()) && target.contains(file))
                    return true;
            }
        return false;
    }

    //获取文件输出路径
    public static String getJarOutputName(JarInput jarInput)
    {
        try {
            return ShortTypeHandling.castToString(ScriptBytecodeAdapter.getProperty(Util.class, ScriptBytecodeAdapter.getProperty(Util.class, jarInput, "file"), "absolutePath"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    public static void printStackTrace(Throwable throwable)
    {
        final class _printStackTrace_closure5
                extends Closure
                implements GeneratedClosure
        {
            private Reference throwable;

            public Object doCall(Object it)
            {
                try {
                    return new GStringImpl(new Object[]{ScriptBytecodeAdapter.getProperty(_printStackTrace_closure5.class, ScriptBytecodeAdapter.invokeMethodN(_printStackTrace_closure5.class, Thread.class, "currentThread", new Object[0]), "id"), Util.getStackTraceString((Throwable) ScriptBytecodeAdapter.castToType(this.throwable.get(), Throwable.class))}, new String[] { "threadId = ", ", ", "" });
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            }

            @Generated
            public Object doCall()
            {
                return doCall(null);
            }


            public _printStackTrace_closure5(Object parent, Object thisObject, Reference throwable) {
                super(parent, thisObject);
                this.throwable = throwable;
            }


            @Generated
            public Throwable getThrowable()
            {
                return (Throwable) this.throwable.get();
            }
        }
        try {
            Reference<Throwable> throwable2 = new Reference(throwable);
            ScriptBytecodeAdapter.invokeMethodN(Util.class, Log.class, "d", new Object[] { new _printStackTrace_closure5(Util.class, Util.class, throwable2) });
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    public static String getStackTraceString(Throwable throwable)
    {
        try {
            StringWriter writer = (StringWriter) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeNew0(Util.class, StringWriter.class), StringWriter.class);
            PrintWriter realWriter = (PrintWriter) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeNewN(Util.class, PrintWriter.class, new Object[]{writer}), PrintWriter.class);
            ScriptBytecodeAdapter.invokeMethodN(Util.class, throwable, "printStackTrace", new Object[]{realWriter});
            ScriptBytecodeAdapter.invokeMethodN(Util.class, realWriter, "flush", new Object[0]);
            return ShortTypeHandling.castToString(ScriptBytecodeAdapter.invokeMethodN(Util.class, writer, "toString", new Object[0]));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    //判断类需要跳过的方法
    public static boolean needSkipClass(CtClass ctClass)
    {
        try {
            Reference<CtClass> ctClass2 = new Reference(ctClass);

            String[] list = (String[])ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, Config.class, "getConfig", new Object[]{ScriptBytecodeAdapter.getProperty(Util.class, Config.class, "VIDEO_REPORT_INJECTION_SKIP")}), String[].class);
            if((!BytecodeInterface8.isOrigInt()) || !BytecodeInterface8.isOrigZ() || __$stMC || BytecodeInterface8.disabledStandardMetaClass()){
                if ((ScriptBytecodeAdapter.compareEqual(list, null) || ScriptBytecodeAdapter.compareEqual(ScriptBytecodeAdapter.getProperty(Util.class, list, "length"), Integer.valueOf(0)))) {
                    return false;
                }
            }else{
                if ((ScriptBytecodeAdapter.compareEqual(list, null) || ScriptBytecodeAdapter.compareEqual(ScriptBytecodeAdapter.getProperty(Util.class, list, "length"), Integer.valueOf(0)))) {
                    return false;
                }

            }
            final class _needSkipClass_closure6
                    extends Closure
                    implements GeneratedClosure
            {
                private Reference ctClass;

                public Object doCall(Object it)
                {

                    final class _needSkipClass_closure8
                            extends Closure
                            implements GeneratedClosure
                    {
                        private Reference className;
                        private Reference rule;

                        public Object doCall(Object it)
                        {
                            try {
                                return ScriptBytecodeAdapter.invokeMethodN(_needSkipClass_closure8.class, new GStringImpl(new Object[]{ScriptBytecodeAdapter.getProperty(_needSkipClass_closure8.class, ScriptBytecodeAdapter.invokeMethodN(_needSkipClass_closure8.class, Thread.class, "currentThread", new Object[0]), "id")}, new String[] { ">>> threadId = ","," }), "plus", new Object[]{new GStringImpl(new Object[]{this.className.get(), this.rule.get()}, new String[] { " class [ ", " ] is skipped, rules is [ ", " ]" })});
                            } catch (Throwable t) {
                                throw rethrow$(t);
                            }
                        }

                        @Generated
                        public Object doCall()
                        {
                            return doCall(null);
                        }


                        public _needSkipClass_closure8(Object parent, Object thisObject, Reference className, Reference rule) {
                            super(parent, thisObject);
                            this.className = className;
                            this.rule = rule;
                        }


                        @Generated
                        public Object getClassName()
                        {
                            return this.className.get();
                        }

                        @Generated
                        public Object getRule()
                        {
                            return this.rule.get();
                        }
                    }
                    try {
                        Reference rule = new Reference(it);
                        Reference className = new Reference(ScriptBytecodeAdapter.invokeMethodN(_needSkipClass_closure6.class, this.ctClass.get(), "getName", new Object[0]));
                        Object matched = ScriptBytecodeAdapter.invokeMethodN(_needSkipClass_closure6.class, className.get(), "contains", new Object[]{rule.get()});
                        if (DefaultTypeTransformation.booleanUnbox(matched)) {
                            ScriptBytecodeAdapter.invokeMethodN(_needSkipClass_closure6.class, Log.class, "d", new Object[]{new _needSkipClass_closure8(this, getThisObject(), className, rule)});
                        }
                        return matched;
                    } catch (Throwable t) {
                        throw rethrow$(t);
                    }
                }


                public _needSkipClass_closure6(Object parent, Object thisObject, Reference ctClass) {
                    super(parent, thisObject);
                    this.ctClass = ctClass;
                }


                @Generated
                public CtClass getCtClass()
                {
                    return (CtClass) this.ctClass.get();
                }
            }
            return DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, list, "any", new Object[]{new _needSkipClass_closure6(Util.class, Util.class, ctClass2)}));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    public static Object verifyNotFoundClasses(ClassPool pool)
    {
        final class _verifyNotFoundClasses_closure7
                extends Closure
                implements GeneratedClosure
        {
            private Reference pool;

            public Object doCall(Object className)
            {
                try {
                    if (ScriptBytecodeAdapter.compareNotEqual(ScriptBytecodeAdapter.invokeMethodN(_verifyNotFoundClasses_closure7.class, this.pool.get(), "getOrNull", new Object[]{className}), null)) {
                        return true;
                    }
                    else {
                        return false;
                    }
                } catch (Throwable t) {
                    throw rethrow$(t);
                }
            }


            public _verifyNotFoundClasses_closure7(Object parent, Object thisObject, Reference pool) {
                super(parent, thisObject);
                this.pool = pool;
            }


            @Generated
            public ClassPool getPool()
            {
                return (ClassPool) this.pool.get();
            }
        }
        try {
            Reference<ClassPool> pool2 = new Reference(pool);
            Object classesNotFound = ScriptBytecodeAdapter.getProperty(Util.class, ClassUtils.class, "classesNotFound");
            ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, Util.class, "println", new Object[]{new GStringImpl(new Object[]{ScriptBytecodeAdapter.invokeMethodN(Util.class, classesNotFound, "size", new Object[0])}, new String[] { ">>> VideoReport, begin verify classes not found, size = ","" })});
            String classNotFound = ShortTypeHandling.castToString(ScriptBytecodeAdapter.invokeMethodN(Util.class, classesNotFound, "find", new Object[]{new _verifyNotFoundClasses_closure7(Util.class, Util.class, pool2)}));
            if (ScriptBytecodeAdapter.compareNotEqual(classNotFound, null)) {
                ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, Util.class, "println", new Object[]{new GStringImpl(new Object[]{classNotFound}, new String[] { ">>> VideoReport, verify not found class failed, class "," found" })});
                throw ((Throwable) ScriptBytecodeAdapter.invokeNewN(Util.class, IllegalStateException.class, new Object[]{new GStringImpl(new Object[]{classNotFound}, new String[] { ">>> VideoReport, verify not found class failed, class "," found" })}));
            }
            return ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, Util.class, "println", new Object[]{">>> VideoReport, verify not found class passed"});
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    public static byte[] toByteArray(InputStream inStream)
            throws IOException
    {
        try {
            ByteArrayOutputStream bos = (ByteArrayOutputStream) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeNew0(Util.class, ByteArrayOutputStream.class), ByteArrayOutputStream.class);
            byte[] buffer = (byte[]) Array.newInstance(Byte.TYPE, new int[] { 8192 });
            Object len;
            while (ScriptBytecodeAdapter.compareNotEqual(Integer.valueOf(-1), len = ScriptBytecodeAdapter.invokeMethodN(Util.class, inStream, "read", new Object[]{buffer}))) {
                ScriptBytecodeAdapter.invokeMethodN(Util.class, bos, "write", new Object[]{buffer, Integer.valueOf(0), len});

            }
            return (byte[]) ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, bos, "toByteArray", new Object[0]), byte[].class);
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    //判断文件是否在黑名单中
    public static boolean inBlacklist(File file)
    {
        try {
            if (ScriptBytecodeAdapter.compareEqual(file, null)) return true;
            String path = ShortTypeHandling.castToString(ScriptBytecodeAdapter.getProperty(Util.class, file, "absolutePath"));
            if (ScriptBytecodeAdapter.compareEqual(path, null)) return true;
            String[] list = (String[])ScriptBytecodeAdapter.castToType(ScriptBytecodeAdapter.invokeMethodN(Util.class, Config.class, "getConfig", new Object[]{ScriptBytecodeAdapter.getProperty(Util.class, Config.class, "VIDEO_REPORT_BLACK_LIST")}), String[].class);
            if(__$stMC || BytecodeInterface8.disabledStandardMetaClass()){
                return DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeStaticMethodN(Util.class, Util.class, "containsPatterns", new Object[]{list, path}));
            }else{
                return containsPatterns(list, path);
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    public static String toSystemFilePath(String filePath)
    {
        try {
            if (ScriptBytecodeAdapter.compareEqual(filePath, null)) {
                return filePath;
            }

            return ShortTypeHandling.castToString(ScriptBytecodeAdapter.invokeMethodN(Util.class, filePath, "replace", new Object[]{"/", ScriptBytecodeAdapter.getProperty(Util.class, File.class, "separator")}));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    public static boolean isEmpty(List collection)
    {
        try {
            if (ScriptBytecodeAdapter.compareEqual(collection, null)) return true;
            return DefaultTypeTransformation.booleanUnbox(ScriptBytecodeAdapter.invokeMethodN(Util.class, collection, "isEmpty", new Object[0]));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    protected MetaClass $getStaticMetaClass()
    {
        if (getClass() != Util.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo classInfo = $staticClassInfo;
        if (classInfo == null) {
            classInfo = ClassInfo.getClassInfo(getClass());
            $staticClassInfo = classInfo;
        }
        return classInfo.getMetaClass();
    }

    @Generated
    @Internal
    public Object invokeMethod(String name, Object args)
    {
        return getMetaClass().invokeMethod(this, name, args);
    }

    @Generated
    @Internal
    public Object getProperty(String name)
    {
        return getMetaClass().getProperty(this, name);
    }

    @Generated
    @Internal
    public void setProperty(String name, Object value)
    {
        getMetaClass().setProperty(this, name, value);
    }

    @Generated
    @Internal
    public MetaClass getMetaClass()
    {
        MetaClass current = this.metaClass;
        if (current != null) {
            return current;
        }
        else {
            this.metaClass = $getStaticMetaClass();
            return this.metaClass;
        }
    }


    @Generated
    @Internal
    public void setMetaClass(MetaClass metaClass)
    {
        this.metaClass = metaClass;
    }

    // 不经声明地重新抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private transient MetaClass metaClass;
    public static transient boolean __$stMC;
    private static ClassInfo $staticClassInfo;
}
