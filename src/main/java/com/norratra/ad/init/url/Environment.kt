package com.norratra.ad.init.url

/**
 * Which servers the SDK talks to: the release ones or the test ones (debug mode).
 */
enum class Environment {
    RELEASE,
    TEST
}
