/*
 * Finds lambdas and method references in a class's bootstrap methods and inserts rule-defined code
 * into the methods that implement them. injectClass first builds records from the BootstrapMethods
 * attribute, keyed by bootstrap index. It then walks the constant pool's invokedynamic entries to
 * add each record's interface method name and call-site descriptor. Finally, each LambdaInsertRule
 * is checked against each record. On a match, the rule's statement gets its argument indexes
 * filled in and is inserted before or after the implementing method of this class. The result is
 * true if at least one insertion happened.
 */
package com.tencent.qqlive.videoreport.plugin.inject;

import com.tencent.qqlive.videoreport.plugin.data.LambdaMethodRecord;
import com.tencent.qqlive.videoreport.plugin.util.Log;
import com.tencent.qqlive.videoreport.plugin.util.Util;

import groovy.lang.Reference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.NotFoundException;
import javassist.bytecode.AttributeInfo;
import javassist.bytecode.BootstrapMethodsAttribute;
import javassist.bytecode.ClassFile;
import javassist.bytecode.ConstPool;

public class LambdaHandleInjector implements IClassInjector {
    /**
     * 解析 bootstrapMethods
     * @param clazz 待解析的类
     * @return key：bootstrap 方法索引，value：方法引用记录；没有 bootstrapMethods 时返回 null
     */
    private static Map<Integer, LambdaMethodRecord> findBootstrapMethods(CtClass clazz) {
        // The bootstrap arguments are constant-pool indexes, so they are resolved through this
        // class's own pool.
        ClassFile file = clazz.getClassFile();
        ConstPool constPool = file.getConstPool();
        List<AttributeInfo> attributes = file.getAttributes();
        for (AttributeInfo attribute : attributes) {
            if (attribute instanceof BootstrapMethodsAttribute) {
                BootstrapMethodsAttribute.BootstrapMethod[] bootstrapMethods
                        = ((BootstrapMethodsAttribute) attribute).getMethods();
                if (bootstrapMethods.length == 0) {
                    // Only the first BootstrapMethods attribute is examined; if it is empty the
                    // method falls through to return null.
                    break;
                }

                Map<Integer, LambdaMethodRecord> lambdaMethodRecordMap = new HashMap<>();
                int index = 0;
                for (BootstrapMethodsAttribute.BootstrapMethod bootstrapMethod : bootstrapMethods) {
                    // A bootstrap method may carry several arguments; every MethodHandle argument
                    // is put under the same index, so the last one wins.
                    for (int argument : bootstrapMethod.arguments) {
                        int argumentTag = constPool.getTag(argument);
                        if (argumentTag == ConstPool.CONST_MethodHandle) {
                            int methodIndex = constPool.getMethodHandleIndex(argument);
                            String methodName = constPool.getMethodrefName(methodIndex);
                            String methodParam = constPool.getMethodrefType(methodIndex);
                            String className = constPool.getMethodrefClassName(methodIndex);
                            LambdaMethodRecord record = new LambdaMethodRecord();
                            record.methodClassName = className;
                            record.methodRefName = methodName;
                            record.methodRefType = methodParam;
                            lambdaMethodRecordMap.put(index, record);
                        }
                    }
                    // The index advances for every bootstrap method, even one without a
                    // MethodHandle, so keys stay equal to positions in the attribute.
                    index++;
                }
                return lambdaMethodRecordMap;
            }
        }

        return null;
    }

    /**
     * 在类中按名称查找待插入的方法
     * @param clazz 待查找的类
     * @param methodName 方法引用名
     * @return 未找到时返回 null
     */
    private static CtMethod findMatchMethod(CtClass clazz, String methodName) {
        try {
            // Lookup is by name only, so with overloads the first method Javassist finds with that
            // name is used.
            return clazz.getDeclaredMethod(methodName);
        } catch (NotFoundException e) {
            return null;
        }
    }

    /**
     * 根据 inerfaceParam 和 instertRule.param 计算替换索引
     * @param method method 是要执行插入的方法引用
     * @param paramSize paramSize 表示 interfaceParam 参数大小
     * @return method 末尾 paramSize 个参数的索引（从 1 开始）
     */
    private static int[] getParamsIndexs(CtMethod method, int paramSize) throws NotFoundException {
        if (paramSize <= 0) {
            return new int[]{};
        }

        // For example, a method with 4 parameters and paramSize 2 yields [3, 4], its last two
        // parameters.
        int methodParamSize = method.getParameterTypes().length ;

        // 暂不考虑实参大于形式参数个数的情况
        if (methodParamSize < paramSize) {
            return new int[]{};
        }

        int[] parameterIndexs = new int[paramSize];
        int parameterIndex = methodParamSize;
        for (int i = paramSize - 1; i >= 0; i--) {
            // Fills from the end backwards so the lambda's own parameters, which follow any
            // captured values, are selected.
            parameterIndexs[i] = parameterIndex--;
        }

        return parameterIndexs;
    }

    /**
     * 在 bootstrap 方法的引用缓存中，匹配需要插入的目标方法,根据 lambda 方法的 param 和 interfaceClass 和 interfaceMethod
     * @param insertRule 插入规则
     * @param record 方法引用记录
     * @return 是否匹配
     */
    private static boolean isMatchMethod(
            LambdaInsertRule insertRule, LambdaMethodRecord record) {
        // The call-site descriptor stored in interfaceClassName ends with the functional interface
        // type it returns, which is why a suffix test against the rule's interface class name is
        // used.
        return (record.interfaceClassName != null && record.interfaceClassName.endsWith(insertRule.getInterfaceClassName()))
                && (record.methodRefType != null && record.methodRefType.endsWith(insertRule.getInterfaceParam()))
                && Objects.equals(insertRule.getInterfaceMethodName(), record.interfaceMethodName);
    }

    /**
     * 替换目标 mehtod 的 index
     * @param insertStatement 插入语句
     * @param parameterIndexs    lambda method param 中每项在 target method beforetarget param 中索引 parameterIndexs.length = insertRule.param.length
     * @param paramIndex 递归参数，初始调用传入 0
     * @return 替换后的插入语句
     */
    private static String replaceArgsIndex(String insertStatement, int[] parameterIndexs, int paramIndex) {
        // Each step replaces the leftmost remaining %d, so with [3, 4] the string "x(%d,%d)"
        // becomes "x(3,%d)" and then "x(3,4)"; extra %d markers beyond the array stay untouched.
        if (parameterIndexs.length == paramIndex) {
            return insertStatement;
        }

        return replaceArgsIndex(insertStatement.replaceFirst("%d", parameterIndexs[paramIndex] + ""), parameterIndexs, ++paramIndex);
    }

    @Override
    public boolean injectClass(ClassPool classPool, CtClass clazz) {
        boolean isInjectSuccess = false;
        try {
            Map<Integer, LambdaMethodRecord> lambdaMethodRecordMap = findBootstrapMethods(clazz);
            // Classes without lambdas or method references are left unmodified and reported as not
            // injected.
            if (null == lambdaMethodRecordMap || lambdaMethodRecordMap.size() == 0) {
                return isInjectSuccess;
            }
            ClassFile classFile = clazz.getClassFile();
            ConstPool constPool = classFile.getConstPool();
            int count = constPool.getSize();
            // 找到 lambdaMethodRecordMap 中 key 在 ConstPool Bootstrap 缓存中的具体位置
            int foundCount = 0;
            // Constant-pool entries start at index 1, and the scan ends early once as many records
            // as the map holds have been reached.
            for (int i = 1; foundCount < lambdaMethodRecordMap.size() && i < count; i++) {
                if (constPool.getTag(i) == ConstPool.CONST_InvokeDynamic) {
                    // This is the bootstrap_method_attr_index, the same key findBootstrapMethods
                    // used.
                    int invokeDynamicIndex = constPool.getInvokeDynamicBootstrap(i);
                    LambdaMethodRecord record = lambdaMethodRecordMap.get(invokeDynamicIndex);
                    if (null == record) {
                        continue;
                    }
                    foundCount++;

                    int invokeDynamicnalAndType = constPool.getInvokeDynamicNameAndType(i);

                    // The NameAndType name is the functional interface method, and its descriptor
                    // is the call-site signature whose return type is the interface.
                    record.interfaceMethodName = constPool.getUtf8Info(constPool.getNameAndTypeName(invokeDynamicnalAndType));
                    record.interfaceClassName = constPool.getUtf8Info(constPool.getNameAndTypeDescriptor(invokeDynamicnalAndType));
                    Log.d(new InjectClassLambdaRecordLogClosure(this, this, new Reference(record)));

                }
            }

            // Every rule is tried against every record, so one method may receive several
            // insertions from different rules.
            for (LambdaInsertRule insertRule : LambdaInsertRule.values()) {
                for (LambdaMethodRecord record : lambdaMethodRecordMap.values()) {
                    if (!isMatchMethod(insertRule, record)) {
                        continue;
                    }

                    // Only implementing methods declared in this class can be edited here;
                    // references to methods of other classes are skipped.
                    CtMethod matchMethod = clazz.getName().equals(record.methodClassName)
                            ? findMatchMethod(clazz, record.methodRefName) : null;
                    if (null == matchMethod) {
                        continue;
                    }

                    // Returns an empty array when the rule needs no parameters or the method has
                    // fewer than required, leaving the statement's placeholders unreplaced.
                    int[] parameterIndexs = getParamsIndexs(
                            matchMethod, insertRule.getParamSize());
                    String insertStatement = replaceArgsIndex(
                            insertRule.getInsertStatement(), parameterIndexs, 0);

                    if (insertStatement == null) {
                        continue;
                    }

                    Log.d(new InjectClassLambdaInsertStatementLogClosure(this, this, new Reference(insertStatement)));

                    // insertBefore and insertAfter compile the statement with Javassist and throw
                    // if it does not compile; the catch below then stops all remaining insertions.
                    if (insertRule.getInsertPosition() == CodeInsertRule.INSERT_BEFORE) {
                        matchMethod.insertBefore(insertStatement);
                    } else {
                        matchMethod.insertAfter(insertStatement);
                    }
                    isInjectSuccess = true;

                    Log.d(new InjectClassLambdaInsertSuccessLogClosure(this, this, new Reference(matchMethod)));
                    isInjectSuccess = true;

                }
            }
        } catch (Exception e) {
            // Any failure is logged and whatever was already inserted before it stays in the
            // class, with the flag reflecting those earlier successes.
            Util.printStackTrace(e);
        }
        return isInjectSuccess;
    }
}
