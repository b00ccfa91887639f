/*
 * Tracks one resolved address of a URL's host and ranks it against other addresses of the same
 * hostname. Each ping bumps connectCount, tries the system reachability check and then a socket
 * connect, and on success stores the elapsed time in a bounded list and updates the min and max.
 * score rewards IPv6 and the success ratio, and compareTo adds points for a later DNS resolution
 * and a lower average response time. Equality and hashing use only hostname, host address and
 * effective port.
 */
package app.dns2

import app.dns.ClientSwitches
import com.tencent.component.utils.LogUtil
import java.net.Inet6Address
import java.net.InetAddress
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

data class HostRecord(
        val address: InetAddress,
        val url: URL,
        var dnsResolvedTime: Long,
        var connectCount: Int = 0,
        var successCount: Int = 0,
        val responseTimes: ArrayList<Long> = ArrayList(),
        var minResponseTime: Long = Long.MAX_VALUE,
        var maxResponseTime: Long = Long.MIN_VALUE
) : Comparable<HostRecord> {

    val socketPing = ProxyPingImp(this)
    val systemPing = SystemPingImp(this)

    /**
     * Records with different hostnames compare as 0. Example: with scores 2.0 and 1.0, a self
     * record resolved 40 s later and with a lower average gives 2+3+5 minus 1 = 9, and toInt then
     * truncates any fraction.
     */
    override fun compareTo(other: HostRecord): Int {
        if (address.hostName != other.address.hostName) {
            return 0
        }

        var compareResult = 0.0

        var scoreSelf = score
        var scoreOther = other.score

        if (!isWithinTolerance(dnsResolvedTime, other.dnsResolvedTime)) {
            if (dnsResolvedTime < other.dnsResolvedTime) {
                scoreOther += 3
            } else if (dnsResolvedTime > other.dnsResolvedTime) {
                scoreSelf += 3
            }
        }

        // An empty list averages to NaN, so both comparisons below are false and neither side
        // gains the 5 points.
        val average = try {
            synchronized(responseTimes) {
                responseTimes.average()
            }
        } catch (ex: Exception) {
            0.0
        }

        val averageOther = try {
            synchronized(other.responseTimes) {
                other.responseTimes.average()
            }
        } catch (ex: Exception) {
            0.0
        }
        if (average > averageOther) {
            scoreOther += 5
        } else if (average < averageOther) {
            scoreSelf += 5
        }

        compareResult = scoreSelf - scoreOther

        return compareResult.toInt()
    }

    /**
     * Snapshots the source list under its own lock before replacing the target's list, so the two
     * locks are never held together; dnsResolvedTime is not copied.
     */
    fun copyStatsTo(to: HostRecord) {
        to.connectCount = connectCount
        to.successCount = successCount
        to.minResponseTime = minResponseTime
        to.maxResponseTime = maxResponseTime

        val list = ArrayList<Long>()
        synchronized(responseTimes) {
            list.addAll(responseTimes)
        }
        synchronized(to.responseTimes) {
            to.responseTimes.clear()
            to.responseTimes.addAll(list)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is HostRecord) {
            return false
        }

        return address.hostName == other.address.hostName
                && port == other.port
                && address.hostAddress == other.address.hostAddress
    }

    /**
     * Example: an IPv6 record with 3 successes out of 4 connects scores retryCount plus 0.75 times
     * timeout; until there is a success, only the IPv6 bonus counts.
     */
    val score: Double
        get() = 0.0.run {
            if (isIpv6) {
                this + ClientSwitches.retryCount
            } else {
                this
            }
        }.run {
            if (connectCount == 0 || successCount == 0) {
                this
            } else {
                this + (successCount * 1.0 / connectCount) * ClientSwitches.timeout
            }
        }

    /**
     * The attempt is counted before trying, so a failed ping lowers the success ratio; the socket
     * check runs only if the system check fails.
     */
    fun ping(startTime: Long): Boolean {
        connectCount++

        return if (pingWith(startTime, systemPing)) {
            true
        } else {
            pingWith(startTime, socketPing)
        }

    }

    fun pingWith(startTime: Long, implement: PingImp): Boolean {
        return implement.ping().also {
            if (it) {
                updateRecord(startTime, implement)
            }
        }
    }

    fun updateRecord(startTime: Long, usedImp: PingImp) {
        val cost = System.currentTimeMillis() - startTime

        ++successCount
        minResponseTime = min(cost, minResponseTime)
        maxResponseTime = max(cost, maxResponseTime)
        synchronized(responseTimes) {
            responseTimes.add(cost)
            // Adding the 20th entry drops the oldest, so at most 19 times are kept.
            if (responseTimes.size >= 20) {
                responseTimes.removeAt(0)
            }
        }
        LogUtil.a("Host", "updateRecord -> $this, score=$score, imp=[${usedImp.javaClass}]")
    }

    override fun hashCode(): Int {
        return (address.hostName + address.hostAddress + port).hashCode()
    }

    /**
     * URL.port is -1 when the URL has none, so the protocol default, such as 443 for https, is
     * used.
     */
    val port: Int
        get() = if (url.port == -1) {
            url.defaultPort
        } else {
            url.port
        }

    val isIpv6: Boolean
        get() = address is Inet6Address

    override fun toString(): String {
        return "[Host] -> address=[$address], url=[$url], dnsResolvedTime=[${dnsResolvedTime}], connectCount=[${connectCount}], successCount=[${successCount}], minResponseTime=[${minResponseTime}], maxResponseTime=[${maxResponseTime}]"
    }

    fun isWithinTolerance(selfTime: Long, otherTime: Long, dnsTolerance: Long = TimeUnit.SECONDS.toMillis(30)) = abs(selfTime - otherTime) < dnsTolerance

    companion object Defaults {
    }

}
