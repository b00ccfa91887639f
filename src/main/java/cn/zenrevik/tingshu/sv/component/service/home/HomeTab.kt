package cn.zenrevik.tingshu.sv.component.service.home

/**
 * The channels of the home tab. mValue is the channel's [HomeTabIndex] value, mName the page id
 * its page reports launches under, mIsVideoPage/mIsEvvivoPage what kind of page it opens.
 */
enum class HomeTab(
    @JvmField val mValue: Int,
    @JvmField val mName: String,
    @JvmField val mIsVideoPage: Boolean,
    @JvmField val mIsEvvivoPage: Boolean,
) {
    INVALID(HomeTabIndex.INVALID, "invalid", false, false),
    RECOMMEND(HomeTabIndex.RECOMMEND, "feed_shortplay", true, false),
    SQUARE(HomeTabIndex.SQUARE, "main_tab_${HomeTabIndex.SQUARE}", false, true),
    CHANNEL(HomeTabIndex.CHANNEL, "main_tab_${HomeTabIndex.CHANNEL}", false, true),
    RANKING(HomeTabIndex.RANKING, "main_tab_${HomeTabIndex.RANKING}", false, true),
    NOVEL(HomeTabIndex.NOVEL, "main_tab_${HomeTabIndex.NOVEL}", false, true),
    STORY(HomeTabIndex.STORY, "story_home", false, false);
}
