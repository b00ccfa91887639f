package cn.zenrevik.tingshu.sv.component.service.hangingcorner

/**
 * The page a money hanging corner is shown on.
 */
enum class HangingCornerScene {
    UNKNOWN,
    Movie,
    NovelDetail,
    NovelReader,
    StoryReader,
}
