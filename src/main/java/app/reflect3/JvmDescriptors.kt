/*
 * Builds JVM descriptor strings from reflection objects: each parameter type's `desc` goes inside
 * parentheses, followed by the return part, while a field's descriptor is just its type's `desc`.
 */
package app.reflect3

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.desc

/**
 * Descriptions: 生成构造器、方法、字段的 JVM 描述符
 */
object JvmDescriptors {
    /**
     * Constructors always end in V, the void return, so (int, String) gives
     * (ILjava/lang/String;)V.
     */
    fun constructorDescriptor(constructor: Constructor<*>): String {
        return buildString {
            append("(")
            constructor.parameterTypes.forEach {
                append(it.desc)
            }
            append(")V")
        }
    }

    fun methodDescriptor(method: Method): String {
        return buildString {
            append("(")
            method.parameterTypes.forEach {
                append(it.desc)
            }
            append(")")
            append(method.returnType.desc)
        }
    }

    fun fieldDescriptor(field: Field): String {
        val fieldType = field.type
        return fieldType.desc
    }

}
