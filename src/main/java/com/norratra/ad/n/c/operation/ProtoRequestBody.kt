package com.norratra.ad.n.c.operation

import com.norratra.ad.http.MediaType2
import com.norratra.ad.http.RequestBody2
import com.norratra.ad.protolite.ProtoMessage
import java.io.OutputStream

/** A request body holding one of the SDK's messages in the protobuf wire format. */
class ProtoRequestBody(private val message: ProtoMessage<*, *>) : RequestBody2() {
    private val bytes: ByteArray by lazy { message.toByteArray() }

    override fun contentType(): MediaType2 = MediaType2.PROTOBUF

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(outputStream: OutputStream) {
        outputStream.write(bytes)
    }
}
