/*
 * Writes the scene, the current tab's cursor and the story id into an exposure report map passed
 * to invoke.
 */
package com.lordaren.jalderel.business.story

/**
 * 曝光上报字段填充回调
 */
internal class ExposureReportFiller(
    private val scene: String,
    private val page: StorySquarePage,
    private val storyId: String
) : (Any?) -> Unit {
    override fun invoke(map: Any?) {
        // Any argument that is not a mutable string map fails this cast.
        fillExposureReport(map as MutableMap<String, String>)
    }
    fun fillExposureReport(reportMap: MutableMap<String, String>) {
        reportMap["str1"] = scene
        reportMap["str2"] = page.getTabCursor(page.currentTab)
        reportMap["str10"] = storyId
    }
}
