/*
 * Integer codes 1 to 5 for failures while starting theme-based PAG playback; the IntDef lets lint
 * reject other ints where the annotation is used.
 */
package com.lordaren.pag.editor

import androidx.annotation.IntDef

@IntDef(PlayErrorCode.ERROR_NO_THEME_CONFIG, PlayErrorCode.ERROR_NO_THEME_ACTION, PlayErrorCode.ERROR_NO_THEME_ACTION_DESC, PlayErrorCode.ERROR_LOAD_PAG_FILE, PlayErrorCode.ERROR_INIT_ANIM_PLAYER)
@Retention(AnnotationRetention.RUNTIME)
annotation class PlayErrorCode {
    companion object {
        const val ERROR_NO_THEME_CONFIG = 1
        const val ERROR_NO_THEME_ACTION = 2
        const val ERROR_NO_THEME_ACTION_DESC = 3
        const val ERROR_LOAD_PAG_FILE = 4
        const val ERROR_INIT_ANIM_PLAYER = 5
    }
}
