// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the DSL marker of its declarative scopes,
// which keeps an inner builder block from calling an outer one's members implicitly.
package com.tencent.kuikly.core.base

@DslMarker
annotation class ScopeMarker
