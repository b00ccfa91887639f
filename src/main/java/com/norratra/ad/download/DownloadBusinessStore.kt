/*
 * Names the key-value store used for download business data; it adds nothing to KeyValueStore.
 */
package com.norratra.ad.download

import com.norratra.ad.common.storage.KeyValueStore

class DownloadBusinessStore(path: String) : KeyValueStore(path)
