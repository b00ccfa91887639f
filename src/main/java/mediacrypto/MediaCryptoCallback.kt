package mediacrypto

/**
 * The media player's hooks into the app for protected media: it decrypts the buffers it reads,
 * asks where to keep its temporary files, and whether decryption is on. The app registers one
 * process-wide instance as [callback] (the player service does so when it is first loaded).
 */
abstract class MediaCryptoCallback {

    /** Decrypts [size] bytes of [buffer] in place for [player] with [key]. */
    abstract fun decrypt(player: Int, buffer: ByteArray, size: Int, key: Int)

    /** The folder for the player's temporary files. */
    abstract fun getTmpDir(isPlayer: Boolean): String

    abstract fun isEnabled(): Boolean

    companion object {
        @JvmStatic
        @Volatile
        var callback: MediaCryptoCallback? = null
    }
}
