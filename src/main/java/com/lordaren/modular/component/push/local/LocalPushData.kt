package com.lordaren.modular.component.push.local

import java.io.Serializable

/**
 * A local push as its broadcast carries it (the "extra_data" extra): the link the push opens.
 */
class LocalPushData(val jumpUrl: String?) : Serializable
