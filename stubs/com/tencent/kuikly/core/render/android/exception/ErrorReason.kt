// Stand-in for the Kuikly render SDK (com.tencent.kuikly): the kind of a page failure, which the
// project's delegates only log and report by name: the app has no page table, or none of its pages
// has the name asked for.
package com.tencent.kuikly.core.render.android.exception

enum class ErrorReason {
    INIT_CORE_FAILED,
    INIT_PAGE_FAILED
}
