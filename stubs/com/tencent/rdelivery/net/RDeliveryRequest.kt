// Stand-in for Tencent's RDelivery remote configuration SDK (com.tencent.rdelivery, not served by
// any registry): a configuration request, of which the project names only the kind of its source.
package com.tencent.rdelivery.net

class RDeliveryRequest {
    enum class RequestSource
}
