package json

import com.google.gson.Gson
import java.io.File

/** Reads JSON files into model classes with Gson. */
object JsonTools {
    val gson = Gson()

    /**
     * The file at [path] parsed as [T]; null when the file is missing or is not valid JSON for
     * [T].
     */
    inline fun <reified T> parseJsonFromFilePath(path: String): T? {
        val file = File(path)
        if (!file.isFile) {
            return null
        }
        return try {
            file.bufferedReader().use { gson.fromJson(it, T::class.java) }
        } catch (e: Exception) {
            null
        }
    }
}
