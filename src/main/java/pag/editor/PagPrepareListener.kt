/*
 * Reports that preparation finished, or failed with a PrepareErrorCode and a message.
 */
package pag.editor

import com.lordaren.pag.editor.PrepareErrorCode

interface PagPrepareListener {
    fun onPrepared()
    fun onError(@PrepareErrorCode errorCode: Int, errorMsg: String)
}
