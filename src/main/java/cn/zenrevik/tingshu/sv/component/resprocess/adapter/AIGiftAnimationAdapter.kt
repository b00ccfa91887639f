package cn.zenrevik.tingshu.sv.component.resprocess.adapter

import albetra.ResourceItem

/** The AI gift animations: each gift's zip is unpacked into ai_gift/<zipId>. */
class AIGiftAnimationAdapter : AnimationResourceAdapter() {

    override fun getSubDirName(): String = "ai_gift"

    /** Records the download link of a gift's zip, so that a request for zipId can fetch it. */
    fun prepare(zipId: Long, resourceUrl: String) {
        serverResources[zipId.toString()] = ResourceItem().apply {
            uResourceId = zipId
            strResUrl = resourceUrl
        }
    }
}
