/*
 * Holds one ranked entry's rank, id, title and cover as observable properties, starting at zero or
 * empty.
 */
package app.network.perf

import app.reactive.observableLegacy
import jalderel.view.DataScope

class RankItem : DataScope() {
    var rank: Int by observableLegacy(0)
    var id: String by observableLegacy("")
    var title: String by observableLegacy("")
    var cover: String by observableLegacy("")
}
