/*
 * Names where a PAG resource comes from: a file whose path is set after construction, or a named
 * asset read through an AssetManager. FontFile.toString throws if path has not been assigned yet.
 */
package app.pag

import android.content.res.AssetManager

sealed class PagResource {

    class FontFile : PagResource() {
        lateinit var path: String
        override fun toString(): String {
            return "PAGResource.File:[path:$path]"
        }
    }

    class Asset(val assetManager: AssetManager, val assetName: String) : PagResource() {
        override fun toString(): String {
            return "PAGResource.Asset:[assetName:$assetName]"
        }
    }
}
