// Stand-in for the Kuikly render SDK (com.tencent.kuikly): the kind of a page failure, which the
// project's delegates only log and report by name. The stand-in engine reports no failures.
package com.tencent.kuikly.core.render.android.exception

enum class ErrorReason
