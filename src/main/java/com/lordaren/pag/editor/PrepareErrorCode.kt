/*
 * Integer codes 100 to 102 for invalid resources, invalid PAG files and player setup failures,
 * kept apart from PlayErrorCode's 1 to 5.
 */
package com.lordaren.pag.editor

import androidx.annotation.IntDef

@IntDef( PrepareErrorCode.INVALID_RESOURCE, PrepareErrorCode.INVALID_PAG_FILE, PrepareErrorCode.INIT_KARA_PAG_PLAYER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrepareErrorCode {
    companion object {
        const val INVALID_RESOURCE = 100
        const val INVALID_PAG_FILE = 101
        const val INIT_KARA_PAG_PLAYER = 102
    }
}
