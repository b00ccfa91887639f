package wns.client

/**
 * What the WNS service last reported about this client (local ip, country, province, APN,
 * carrier, remote ip), kept for the process.
 */
internal object AppRuntime {
    val cacheCleaner = ClientInfoCache()

    class ClientInfoCache {
        @Volatile
        var clientInfo: Map<String, String> = emptyMap()
            private set

        /** Keeps a copy of the reported map; a later report replaces it. */
        fun saveClientInfo(map: Map<String, String>) {
            clientInfo = HashMap(map)
        }
    }
}
