/*
 * One label entry, which FenceTagTool serialises with Gson into the JSON list it sends to the
 * settings provider. @SerializedName fixes the JSON keys, so renaming the properties leaves the
 * payload unchanged.
 */
package alvozo

import com.google.gson.annotations.SerializedName

/**
 * 打角标体的数据
 */
class FenceTagInfo(
    /**
     * 标签ID
     */
    @SerializedName("tagId")
    val tagId: String,
    /**
     * 标签过期时间：单位ms
     */
    @SerializedName("endTime")
    val endTime: Long,
    /**
     * 标签名称
     */
    @SerializedName("tagName")
    val tagName: String,
    /**
     * 标签版本
     */
    @SerializedName("tagVersion")
    val tagVersion: String,
) {
    /**
     * Two entries are equal only when all four fields match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FenceTagInfo) return false

        if (tagId != other.tagId) return false
        if (endTime != other.endTime) return false
        if (tagName != other.tagName) return false
        if (tagVersion != other.tagVersion) return false

        return true
    }

    /**
     * All four fields are non-null, so unlike FenceTagData no null fallback is needed; the fields
     * are folded in the same order as equals.
     */
    override fun hashCode(): Int {
        var result = tagId.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + tagName.hashCode()
        result = 31 * result + tagVersion.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlvoZoTagInfo(tagId=$tagId, endTime=$endTime, tagName=$tagName, tagVersion=$tagVersion)"
    }
}
