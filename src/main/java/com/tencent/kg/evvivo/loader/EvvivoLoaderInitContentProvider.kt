package com.tencent.kg.evvivo.loader

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * Declared in the manifest so the system creates it before the Application's onCreate: it keeps
 * the application context for the evvivo loader, which reads its module class from the manifest
 * through this context. It serves no data.
 */
class EvvivoLoaderInitContentProvider : ContentProvider() {

    companion object {
        @Volatile
        var appContext: Context? = null
            private set
    }

    override fun onCreate(): Boolean {
        appContext = context?.applicationContext
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
