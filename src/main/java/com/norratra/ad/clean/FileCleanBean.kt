/*
 * Pairs a file with its last-modified time; both default to null.
 */
package com.norratra.ad.clean

import java.io.File

data class FileCleanBean(

    /**
     * 文件
     */
    var file: File? = null,

    /**
     * 文件最后修改时间
     */
    var lastModifyTime: Long? = null
)
