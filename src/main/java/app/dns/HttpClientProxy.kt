/*
 * Supplies a primary and a fallback OkHttpClient for HttpClientHolder.
 */
package app.dns

import okhttp3.OkHttpClient

interface HttpClientProxy {

    val client: OkHttpClient

    val fallbackClient: OkHttpClient
}
