/*
 * Holds one content entry as observable properties on a DataScope, with each field starting empty
 * or false, so every assignment goes through the legacy observable delegates.
 */
package app.network.perf

import app.reactive.observableLegacy
import app.reactive.observableListLegacy
import collection.tracking.TrackedList as ObservableList
import jalderel.view.DataScope

class ContentItem : DataScope() {
    var id: String by observableLegacy("")
    var title: String by observableLegacy("")
    /**
     * Starts as an empty observable list from its own delegate, not a plain Kotlin list.
     */
    var tags: ObservableList<String> by observableListLegacy()
    var cover: String by observableLegacy("")
    var intro: String by observableLegacy("")
    var isRankItem: Boolean by observableLegacy(false)
}
