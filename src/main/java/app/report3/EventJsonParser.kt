/*
 * Reads request fields and report events out of JSON objects and builds the JSON response string.
 * Missing keys read as empty strings or zero through the opt getters, so parsing does not throw on
 * absent fields.
 */
package app.report3

import org.json.JSONObject
import report4.ReportData

fun JSONObject.getCmd(): String = optString("cmd")

fun JSONObject.getReqJvmName(): String = optString("req_jvm_name")

fun JSONObject.getReq(): String = optString("req")

fun JSONObject.parseEvent(): ReportData? {
    val event = optString("event")
    // A missing or empty "event" key yields null rather than a report with no event name.
    if (event.isEmpty()) return null

    return ReportData(event).apply {
        this.mFromPage = optString("from_page")
        this.mInt1 = optLong("int1", 0)
        this.mInt2 = optLong("int2", 0)
        this.mInt3 = optLong("int3", 0)
        this.mInt4 = optLong("int4", 0)
        this.mInt5 = optLong("int5", 0)
        this.mInt6 = optLong("int6", 0)
        this.mInt7 = optLong("int7", 0)
        this.mInt8 = optLong("int8", 0)
        this.mInt9 = optLong("int9", 0)
        this.mInt10 = optLong("int10", 0)
        this.mStr1 = optString("str1")
        this.mStr2 = optString("str2")
        this.mStr3 = optString("str3")
        this.mStr4 = optString("str4")
        this.mStr5 = optString("str5")
        this.mStr6 = optString("str6")
        this.mStr7 = optString("str7")
        this.mStr8 = optString("str8")
        this.mStr9 = optString("str9")
        this.mStr10 = optString("str10")
        this.mStr11 = optString("str11")
        this.mStr12 = optString("str12")
    }
}

/**
 * A null rsp is written as an empty string, so every response carries all five keys.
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
