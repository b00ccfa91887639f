package app.jalderel

import app.norroria.JalderelPageLoader

/**
 * The local page provider: pages are loaded from what the app carries (the default local loader),
 * with no download.
 */
object FallbackConfig : JalderelPageLoader by JalderelPageLoader.getDefaultLoader()
