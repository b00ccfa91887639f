/*
 * Turns a flattened list of Java type names into a signature string: mapTypeName renames primitive
 * and boxed types to short names, and toTypeSignature rewrites the caller's list in place so each
 * Map, List or Array wraps the names after it in angle brackets.
 */
package serialize

import java.util.Collections

/**
 * 类型名称映射工具类
 * 将Java类型名称转换为标准格式
 */
internal object TypeNameMapper {
    
    /**
     * 映射类型名称
     */
    fun mapTypeName(tpyes: String): String {
        // Unlisted names, including Array and user types, pass through unchanged; Character
        // throws.
        return when (tpyes) {
            "Integer", "int" -> "int32"
            "Byte", "byte" -> "char"
            "double", "Double" -> "double"
            "long", "Long" -> "int64"
            "short", "Short" -> "short"
            "float", "Float" -> "float"
            "Map" -> "map"
            "List" -> "list"
            "boolean", "Boolean" -> "bool"
            "String" -> "string"
            "Character" -> throw IllegalArgumentException("can not support Character")
            else -> tpyes
        }
    }
    
    /**
     * 将类型列表转换为类型签名
     */
    fun toTypeSignature(listTpye: ArrayList<String>): String {
        val builder = StringBuilder()
        
        // 映射并反转类型列表
        for (i in 0 until listTpye.size) {
            listTpye[i] = mapTypeName(listTpye[i])
        }
        
        // After reversal a container's element types sit just before it, and index 0 holds the
        // last input name, which gathers every closing bracket; a container may not come last in
        // the input. For [Map, String, Integer] this yields map<string,int32>.
        Collections.reverse(listTpye)
        
        // 处理Map、List和Array类型
        for (i in 0 until listTpye.size) {
            val type = listTpye[i]
            when (type) {
                "map" -> {
                    listTpye[i - 1] = "<" + listTpye[i - 1] + ","
                    listTpye[0] = listTpye[0] + ">"
                }
                "list", "Array" -> {
                    listTpye[i - 1] = "<" + listTpye[i - 1]
                    listTpye[0] = listTpye[0] + ">"
                }
            }
        }
        
        Collections.reverse(listTpye)
        
        // 拼接类型签名
        for (type in listTpye) {
            builder.append(type)
        }
        
        return builder.toString()
    }
}
