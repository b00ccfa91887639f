/*
 * Describes one patch from oldVersion to newVersion of a project, plus counters and timestamps
 * that are filled in while the patch is processed. Equality and hashing use the five patch fields
 * and the promise. isSamePatch drops the promise, so it matches the same patch when different
 * callers request it.
 */
package app.evvivo.update

import com.tencent.mtt.hippy.modules.Promise

class EvvivoPatchInfo(val projectName: String, val url: String,  val oldVersion: String, val newVersion: String, val oldBundleSource: String, val promise: Promise) {
    var errorCode: Int = 0

    var retryCount = 0

    var startTime: Long = 0

    var endTime: Long = 0

    var loadTime: Long = 0

    // Compares the patch fields only, ignoring promise, error code and retry count
    fun isSamePatch(otherPatchInfo: EvvivoPatchInfo): Boolean {
        return projectName == otherPatchInfo.projectName && url == otherPatchInfo.url && oldVersion == otherPatchInfo.oldVersion && newVersion == otherPatchInfo.newVersion && oldBundleSource == otherPatchInfo.oldBundleSource
    }

    /**
     * Unlike isSamePatch, this treats two requests for the same patch with different promises as
     * unequal: isSamePatch gives true for them, while equals gives false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EvvivoPatchInfo) return false
        if (projectName != other.projectName) return false
        if (url != other.url) return false
        if (oldVersion != other.oldVersion) return false
        if (newVersion != other.newVersion) return false
        if (oldBundleSource != other.oldBundleSource) return false
        if (promise != other.promise) return false
        return true
    }

    /**
     * Mixes the same six values as equals and leaves out the mutable counters and times, so the
     * hash stays stable while they change.
     */
    override fun hashCode(): Int {
        var result = projectName.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + oldVersion.hashCode()
        result = 31 * result + newVersion.hashCode()
        result = 31 * result + oldBundleSource.hashCode()
        result = 31 * result + promise.hashCode()
        return result
    }

    override fun toString(): String {
        return "EvvivoPatchInfo(projectName=$projectName, url=$url, oldVersion=$oldVersion, newVersion=$newVersion, oldBundleSource=$oldBundleSource, promise=$promise)"
    }


}
