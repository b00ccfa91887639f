// Stand-in for the Kuikly core SDK (com.tencent.kuikly): thrown in the reactive layer's strict mode
// when a property's page, or its page's scheduler, cannot be found.
package com.tencent.kuikly.core.exception

class ReactiveObserverNotFoundException(message: String) : RuntimeException(message)
