package com.lordaren.modular.common.daltelix

/** What happens to a scene's requests when the scene is left. */
enum class ExitStrategy {
    DOWNGRADE_LOWEST,
    FOLLOW_SCENE
}
