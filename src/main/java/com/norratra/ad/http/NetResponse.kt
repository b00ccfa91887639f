/*
 * Holds an HTTP response whose fields are copied once from a mutable Builder at construction;
 * close shuts the body, and a volatile flag makes later calls return early.
 */
package com.norratra.ad.http

/**
 * Http响应
 */
class NetResponse(builder: Builder) {
    // 状态码
    val code: Int
    // 响应信息
    val message: String
    // 类型
    val statusCode: Int
    // 内容长度
    val contentLength: Long
    // 内容实体
    val body: ResponseBody2?

    @Volatile
    private var closed = false

    init {
        // statusCode takes the Builder's constructor argument type, not its code field.
        this.statusCode = builder.type
        this.code = builder.code
        this.message = builder.message
        this.body = builder.body
        this.contentLength = builder.length
    }

    /**
     * 关闭连接
     */
    fun close() {
        if (closed) {
            return
        }
        // The flag is set before closing the body, so a repeat call returns early even if
        // body.close threw; any throwable from close is swallowed.
        closed = true
        try {
            if (body != null) body.close()
        } catch (ignored: Throwable) {
        }
    }

    /**
     * 响应构造器
     */
    class Builder(val type: Int) {
        var code = 0
        var message: String = ""
        var body: ResponseBody2? = null
        var length: Long = 0
    }

    companion object
}
