/*
 * Annotation whose companion holds string names for four edges.
 */
package com.lordaren.pag.theme

annotation class EDGE {
    companion object {
        const val L = "left"
        const val T = "top"
        const val R = "right"
        const val B = "bottom"
    }
}
