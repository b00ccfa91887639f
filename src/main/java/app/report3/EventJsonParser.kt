package app.report3

import org.json.JSONObject
import report4.ReportData

fun JSONObject.getCmd(): String = optString("cmd")

fun JSONObject.getReqJvmName(): String = optString("req_jvm_name")

fun JSONObject.getReq(): String = optString("req")

/**
 * Returns null when "event" is missing or empty; other missing fields default to 0 or the empty
 * string.
 */
fun JSONObject.parseEvent(): ReportData? {
    val event = optString("event")
    if (event.isEmpty()) return null

    return ReportData(event).apply {
        this.fromPage = optString("from_page")
        // Each value is read as an Int before widening, so numbers outside the Int range are not
        // kept as sent.
        this.int1 = optInt("int1", 0).toLong()
        this.int2 = optInt("int2", 0).toLong()
        this.int3 = optInt("int3", 0).toLong()
        this.int4 = optInt("int4", 0).toLong()
        this.int5 = optInt("int5", 0).toLong()
        this.int6 = optInt("int6", 0).toLong()
        this.int7 = optInt("int7", 0).toLong()
        this.int8 = optInt("int8", 0).toLong()
        this.int9 = optInt("int9", 0).toLong()
        this.int10 = optInt("int10", 0).toLong()
        this.str1 = optString("str1")
        this.str2 = optString("str2")
        this.str3 = optString("str3")
        this.str4 = optString("str4")
        this.str5 = optString("str5")
        this.str6 = optString("str6")
        this.str7 = optString("str7")
        this.str8 = optString("str8")
        this.str9 = optString("str9")
        this.str10 = optString("str10")
        this.str11 = optString("str11")
        this.str12 = optString("str12")
    }
}

/**
 * A null rsp is written as an empty string so the key is always present; wnsCost defaults to 0.
 */
fun buildResponse(rsp: String?, resultCode: Int, errCode: Int, errMsg: String, wnsCost: Long = 0L): String {
    return JSONObject().apply {
        put("rsp", rsp ?: "")
        put("resultCode", resultCode)
        put("errCode", errCode)
        put("errMsg", errMsg)
        put("wnsCost", wnsCost)
    }.toString()
}
