package model

import app.listing.RenderModel
import torvano.FlattenItem

/**
 * One episode of an album's catalog (the episode sheet of a movie list): the flattened collection
 * item and whether it is the episode being watched.
 */
class ListModel(val item: FlattenItem, private val current: Boolean) : RenderModel() {

    override val viewType: Int
        get() = 0

    override fun isSameModel(other: RenderModel): Boolean = other is ListModel && other.id == id

    val id: Long
        get() = item.lVideoId

    val videoId: Long
        get() = item.lVideoId

    /** The episode's place in the album (1 for the first). */
    val location: Int
        get() = item.unLocation.toInt()

    fun episodeNumber(): Int = location

    /** The episode being watched. */
    fun isCurrent(): Boolean = current

    /** The same episode once its ad unlock went through: locked no more, unlocked. */
    fun toUnlocked(): ListModel {
        val unlocked = FlattenItem()
        unlocked.lVideoId = item.lVideoId
        unlocked.unLocation = item.unLocation
        unlocked.unTagMask = (item.unTagMask and TAG_LOCKED.inv()) or TAG_UNLOCKED
        return ListModel(unlocked, current)
    }

    /** The catalog lists the watched episode as the one that plays. */
    fun isPlaying(): Boolean = current

    fun isFree(): Boolean = hasTag(TAG_FREE)

    fun isLocked(): Boolean = hasTag(TAG_LOCKED)

    fun isUnlocked(): Boolean = hasTag(TAG_UNLOCKED)

    fun isDeleted(): Boolean = hasTag(TAG_DELETED)

    private fun hasTag(tag: Long): Boolean = item.unTagMask and tag != 0L

    override fun equals(other: Any?): Boolean =
        other is ListModel && other.id == id && other.current == current && other.item.unTagMask == item.unTagMask

    override fun hashCode(): Int = id.hashCode()

    companion object {
        /** Bits of [FlattenItem.unTagMask]; no file of the tree names them, these follow the adapter's order. */
        const val TAG_FREE = 1L
        const val TAG_LOCKED = 2L
        const val TAG_UNLOCKED = 4L
        const val TAG_DELETED = 8L
    }
}
