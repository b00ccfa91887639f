/*
 * Defines three rendering strategies as singleton objects. Each object has its own fixed integer
 * ordinal, which also appears in its toString text, and fromOrdinal maps an integer back to an
 * object. ordinal is declared on each object rather than on the base class, so it can only be read
 * through a concrete type.
 */
package jalderel.page

/**
 * Jalderel 页面的渲染策略。
 * 非必传项，默认为 [LocalFirst]。
 */
sealed class RenderStrategy {
    /** 远程优先 */
    object RemoteFirst : RenderStrategy() {
        val ordinal: Int
            get() = 1

        override fun toString(): String {
            return "RemoteFirst: $ordinal"
        }
    }

    /** 本地优先 */
    object LocalFirst : RenderStrategy() {
        val ordinal: Int
            get() = 0

        override fun toString(): String {
            return "LocalFirst: $ordinal"
        }
    }

    /** 强制走远程 */
    object ForceRemote : RenderStrategy() {
        val ordinal: Int
            get() = 2

        override fun toString(): String {
            return "ForceRemote: $ordinal"
        }
    }

    companion object {
        /** 根据 ordinal 获取对应策略，未知值返回 [LocalFirst] */
        fun fromOrdinal(ordinal: Int): RenderStrategy = when (ordinal) {
            0 -> LocalFirst
            1 -> RemoteFirst
            2 -> ForceRemote
            else -> LocalFirst
        }
    }
}
