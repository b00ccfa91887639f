package com.norratra.ad.dns.source

import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress

/**
 * The domain's addresses as a JSON answer ({"host": ..., "ips": [...]}), built from the system
 * resolver (no HTTPDNS service is set up for this build).
 */
class HttpDnsSource : DnsSource("HttpDns") {

    fun fetchIpJson(host: String): String? {
        return try {
            val ips = JSONArray()
            InetAddress.getAllByName(host).mapNotNull { it.hostAddress }.forEach { ips.put(it) }
            JSONObject().put("host", host).put("ips", ips).toString()
        } catch (e: Throwable) {
            null
        }
    }

    fun parseIps(json: String): List<String>? {
        return try {
            val array = JSONObject(json).optJSONArray("ips") ?: return null
            (0 until array.length()).map { array.getString(it) }
        } catch (e: Throwable) {
            null
        }
    }

    override fun query(domain: String): List<String>? = fetchIpJson(domain)?.let { parseIps(it) }
}
