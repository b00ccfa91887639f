/*
 * Builds a NovelReaderPageLocator.Destination from a reader page model, a chapter id, or a generic
 * ReaderModel, and passes it to setDestination. Each function returns false without touching the
 * locator when the input is null or the chapter id is blank, and returns true once the destination
 * is set.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.core

import app.reader.model.ReaderModel
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Targets the given page. Its section's start offset is used when above 0; otherwise, as with a
 * chapter's first section at offset 0 or a missing section (-1), force-begin lands on the
 * chapter's first page.
 */
fun NovelReaderPageLocator.setDestinationFromModel(model: NovelReaderModel?): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[353].toInt() shr 5) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(this, model),
            null,
            2830
        )
        if(swordProxyResult.isSupported) return swordProxyResult.result as Boolean
    }

    model ?: return false
    val chapterId = model.mChapter.chapterId
    if (chapterId.isBlank()) return false
    val firstPosition = model.pageInfo?.mSection?.startOffset ?: -1
    setDestination(NovelReaderPageLocator.Destination(chapterId, firstPosition, true))
    return true
}

/**
 * No offset is given, so matching uses force-begin when isForce is true, and saved reading
 * progress otherwise.
 */
fun NovelReaderPageLocator.setDestinationByChapterId(
    id: String?,
    isForce: Boolean
): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[351].toInt() shr 3) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(this, id, isForce),
            null,
            2812
        )
        if(swordProxyResult.isSupported) return swordProxyResult.result as Boolean
    }

    id ?: return false
    if (id.isBlank()) return false
    setDestination(NovelReaderPageLocator.Destination(id, mForceBegin = isForce))
    return true
}

/**
 * Passes is_fd on as isForce. With the default of false, the saved reading progress is used, and
 * failing that any page of the chapter.
 */
fun NovelReaderPageLocator.setDestinationForChapter(
    model: ReaderModel?,
    is_fd: Boolean = false

): Boolean {
    val switches1 = SwordSwitches.switches1
    if (switches1 != null && ((switches1[352].toInt() shr 5) and 1) > 0) {
        val swordProxyResult = SwordProxy.proxyMoreArgs(
            arrayOf<Any?>(this, model, is_fd),
            null,
            2822
        )
        if(swordProxyResult.isSupported) return swordProxyResult.result as Boolean
    }

    model ?: return false
    return setDestinationByChapterId(model.chapterId, is_fd)
}
