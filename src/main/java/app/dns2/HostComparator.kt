/*
 * Orders host records with nulls first and non-null pairs in reverse of HostRecord.compareTo, so
 * an ascending sort puts the higher-scored address of a hostname earlier.
 */
package app.dns2

class HostComparator : Comparator<HostRecord> {

    override fun compare(
            hostA: HostRecord?,
            hostB: HostRecord?
    ): Int {
        return when {
            hostA == null && hostB != null -> {
                -1
            }
            hostA != null && hostB == null -> {
                1
            }
            hostA == null && hostB == null -> {
                0
            }
            hostA != null && hostB != null -> {
                hostB.compareTo(hostA)
            }
            else -> {
                0
            }
        }
    }

}
