// Stand-in for the Kuikly core SDK (com.tencent.kuikly): what a click hands its handler. The handlers
// that take it (the story page's click lambdas) read nothing from it, so it holds nothing.
package com.tencent.kuikly.core.base.event

class ClickParams
