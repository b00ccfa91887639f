package jalderel.page

/**
 * Jalderel 页面描述。
 *
 * @param pageName      页面名。
 * @param strategy      渲染策略，详见 [RenderStrategy]。
 * @param extra         额外参数，以 key-value 形式传递。
 */
data class JalderelPage (
    val pageName: String,
    val strategy: RenderStrategy = RenderStrategy.LocalFirst,
    val extra: Map<String, String> = emptyMap()
) {
    /**
     * Kept empty; extensions on JalderelPage.Companion need a companion to exist.
     */
    companion object {

    }
}
