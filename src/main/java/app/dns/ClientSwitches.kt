package app.dns

import com.lordaren.karaoke.lib_okhttp_base.ClientType

object ClientSwitches {
    @Volatile
    var httpDnsEnabled: Boolean = true

    @Volatile
    var retryCount: Int = 5
    @Volatile
    var timeout: Int = 5
    @Volatile
    var dnsSwitch: Boolean = true

    // Switch controls per client type
    @Volatile
    var imageDnsEnabled: Boolean = true

    @Volatile
    var downloaderDnsEnabled: Boolean = true

    @Volatile
    var playerDnsEnabled: Boolean = true

    /**
     * Returns true if the switch for the given client type is turned off.
     */
    fun shouldBypassDns(clientType: ClientType): Boolean {
        // A type bypasses DNS only when its own switch is off. Any other client type, and every
        // type while its switch is on, gets false.
        if (!imageDnsEnabled && clientType == ClientType.Image) return true
        if (!downloaderDnsEnabled && clientType == ClientType.Downloader) return true
        if (!playerDnsEnabled && clientType == ClientType.Player) return true
        return false
    }
}
