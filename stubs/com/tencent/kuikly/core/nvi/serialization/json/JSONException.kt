// Stand-in for the Kuikly core SDK (com.tencent.kuikly): the error of a malformed JSON text.
package com.tencent.kuikly.core.nvi.serialization.json

class JSONException(message: String) : Exception(message)
