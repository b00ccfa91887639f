/*
 * Holds one report event and compares by value over all five fields.
 */
package alvozo

class ReportInfo2(
    val eventName: String?,
    val eventDetail: String?,
    val deviceInfo: String?,
    val resultCode: Int,
    val reportData: HashMap<String, String>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReportInfo2) return false

        if (eventName != other.eventName) return false
        if (eventDetail != other.eventDetail) return false
        if (deviceInfo != other.deviceInfo) return false
        if (resultCode != other.resultCode) return false
        // HashMap equality compares the entries by content, not by identity.
        if (reportData != other.reportData) return false

        return true
    }

    override fun hashCode(): Int {
        // Null strings hash as 0, and each field is folded in with multiplier 31 in the same order
        // as equals.
        var result = eventName?.hashCode() ?: 0
        result = 31 * result + (eventDetail?.hashCode() ?: 0)
        result = 31 * result + (deviceInfo?.hashCode() ?: 0)
        result = 31 * result + resultCode
        result = 31 * result + reportData.hashCode()
        return result
    }

    override fun toString(): String {
        // Omits resultCode and reportData, so logs show only the three strings.
        return "$eventDetail, $deviceInfo, $eventName"
    }
}
