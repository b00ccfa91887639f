/*
 * Mutable holder of SDK, package, device and user identification values; firstTime, lastTime and
 * sendTime start at -1.
 */
package app.report2

class SdkInfo {

    var sdkVersion = "2.4.10"

    var packageName = "com.lordaren.fireeye"

    var protocolVersion = 1

    var channel = ""

    var sdkId = "10000"

    var osVersion = "unknown"

    var enabled = true

    var deviceId = ""

    var userId = ""

    var channelId = ""

    var firstTime: Long = -1

    var lastTime: Long = -1

    var sendTime: Long = -1

}
