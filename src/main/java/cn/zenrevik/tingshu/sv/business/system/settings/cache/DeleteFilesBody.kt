/*
 * Deletes files in batches of 100, deleting each batch concurrently and adding up how many files
 * and bytes were removed.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.yield
import app.cache.DeleteResult
import java.io.File

internal suspend fun CoroutineScope.deleteFilesBody(files: List<File>): DeleteResult {
    val result = DeleteResult()
    val batchSize = 100

    // Sizes are read before deletion because length() of a file that no longer exists reports 0.
    files.chunked(batchSize).forEach { batch ->
        val fileSizes = batch.associateWith { it.length() }

        // Each file gives a pair of deleted count and bytes; a failed or throwing delete gives (0,
        // 0).
        val results = batch.map { file ->
            async {
                try {
                    if (file.delete()) {
                        Pair(1, fileSizes[file] ?: 0L)
                    } else {
                        Pair(0, 0L)
                    }
                } catch (e: Exception) {
                    Pair(0, 0L)
                }
            }
        }.awaitAll()

        results.forEach { (deletedFiles, deletedSize) ->
            result.deletedFiles += deletedFiles
            result.deletedSize += deletedSize
        }

        // Lets other coroutines run between batches.
        yield()
    }

    return result
}
