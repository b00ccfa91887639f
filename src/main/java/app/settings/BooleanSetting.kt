/*
 * Reads the setting as enabled only when getSetting equals true.
 */
package app.settings

class BooleanSetting : NovelReaderPageLoader<Boolean>() {

    val isEnabled: Boolean get() = true == getSetting()

    fun enable(id: Long) {
        updateSetting(id, true)
    }
}
