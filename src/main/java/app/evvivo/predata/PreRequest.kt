/*
 * Describes a pre-request as Gson binds it: each property maps to the JSON key named in its
 * SerializedName, and data keeps the raw JsonObject.
 */
package app.evvivo.predata

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject

class PreRequest {
    @SerializedName("ns")
    var namespace: String = ""

    @SerializedName("block")
    var block: String? = null

    @SerializedName("data")
    var data: JsonObject? = null

    @SerializedName("cmd")
    var cmd: String = ""

    @SerializedName("cmdName")
    var cmdName: String = ""

    @SerializedName("reqStructName")
    var reqStructName: String = ""

    @SerializedName("rspStructName")
    var rspStructName: String = ""

    @SerializedName("limit")
    var limit: String? = null

    @SerializedName("fid")
    var fid: String = ""

    /**
     * Both flags false exclude requestId only under a Gson built with
     * excludeFieldsWithoutExposeAnnotation; otherwise the annotation has no effect.
     */
    @Expose(serialize = false, deserialize = false)
    var requestId: String = ""
        set(value) {
            field = value
        }
}
