// Stand-in for the Kuikly core SDK (com.tencent.kuikly): what has a page's id (the page itself).
package com.tencent.kuikly.core.base

interface IPagerId {
    val pagerId: String
}
