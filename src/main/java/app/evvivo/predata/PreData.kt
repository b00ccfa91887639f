/*
 * Holds one cached pre-request result: a code, optional raw bytes and a message.
 */
package app.evvivo.predata

class PreData {

    var resultCode: Int = 0
    var data: ByteArray? = null
    var message: String = ""
        set(value) {
            field = value
        }
}
