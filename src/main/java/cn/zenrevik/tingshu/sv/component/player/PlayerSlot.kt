/*
 * Applies one player command per subclass to an SvMediaPlayer through execute, logging each under
 * the same tag. PlayingSlot and ReadySlot capture a MediaHolder when built and bind it to the
 * player before acting on it. PlayingSlot either starts or prepares, while ReadySlot always
 * prepares. The two singleton objects carry no holder and only destroy or reset the player.
 */
package cn.zenrevik.tingshu.sv.component.player

import com.tencent.component.utils.LogUtil
import app.media.player.MediaHolder

sealed class PlayerSlot {
    /**
     * The player is passed in on each call, and the only state a slot keeps is what it was built
     * with.
     */
    abstract fun execute(player: SvMediaPlayer)

    // Binds the holder, then starts playback if the callback allows it, otherwise only prepares.
    class PlayingSlot(
        private val mHolder: MediaHolder,
        private val mExecutedCallback: (SvMediaPlayer) -> Boolean,
    ) : PlayerSlot() {
        override fun execute(player: SvMediaPlayer) {
            LogUtil.g("SvMediaBehavior", "Play: player=[${player.name}], holder=[${mHolder.tag}]")
            // Binding comes first so that start or prepare act on this holder.
            player.bindHolder(mHolder)
            // The callback gets the player after the holder is bound, so it can inspect that state
            // before deciding.
            if (mExecutedCallback(player)) {
                player.start()
            } else {
                player.prepare()
            }
        }
    }

    /**
     * Behaves like a PlayingSlot whose callback returns false: it binds the holder, then prepares
     * and never starts.
     */
    class ReadySlot(private val mHolder: MediaHolder) : PlayerSlot() {
        override fun execute(player: SvMediaPlayer) {
            LogUtil.g("SvMediaBehavior", "Ready: player=[${player.name}], holder=[${mHolder.tag}]")
            player.bindHolder(mHolder)
            player.prepare()
        }
    }

    object DestroyHelper : PlayerSlot() {
        override fun execute(player: SvMediaPlayer) {
            LogUtil.g("SvMediaBehavior", "Destroy: player=[${player.name}]")
            player.destroy()
        }

        /**
         * As a singleton, equality holds only for the object itself; the constant hashCode stays
         * consistent with that.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is DestroyHelper) {
                return false
            }
            return true
        }

        override fun hashCode() = -1798586167

        override fun toString() = "Destroy"
    }

    object ReleaseHelper : PlayerSlot() {
        override fun execute(player: SvMediaPlayer) {
            LogUtil.g("SvMediaBehavior", "Reset: player=[${player.name}]")
            // Unlike DestroyHelper this calls reset, and its toString reports "Reset" to match.
            player.reset()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is ReleaseHelper) {
                return false
            }
            return true
        }

        override fun hashCode() = 1414407646

        override fun toString() = "Reset"
    }

    companion object

}
