/*
 * Maps a text layer's font family and style to a font file path.
 */
package pag.editor

interface FontPathProvider {
    fun resolveFontPath(fontFamily: String, fontStyle: String): String
}
