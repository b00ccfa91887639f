package cn.zenrevik.tingshu.sv.component.resprocess.constants

/** The kinds of animation resource; a type's name is its resource type in the DalteLix manager. */
enum class AnimationType {
    AI_GIFT_ANIMATION
}
