/*
 * Provider that answers every font lookup with an empty path.
 */
package pag.editor

class EmptyFontProvider : FontPathProvider {
    override fun resolveFontPath(fontFamily: String, fontStyle: String): String {
        return ""
    }
}
