/*
 * Carries a tag id and its lifetime in seconds from the push callback into
 * FenceTagTool.refreshLabel.
 */
package alvozo

/**
 * 打角标的返回
 */
class FenceTagData(
    /**
     * 标签id
     */
    val tagId: String?,
    /**
     * 标签过期时间，单位秒
     */
    val expireSec: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FenceTagData) return false

        if (tagId != other.tagId) return false
        if (expireSec != other.expireSec) return false

        return true
    }

    override fun hashCode(): Int {
        // A null tagId hashes as 0, which keeps hashCode consistent with equals on both fields.
        var result = tagId?.hashCode() ?: 0
        result = 31 * result + expireSec.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlvoZoTagData(strTagID=$tagId, uExpireSec=$expireSec)"
    }
}
