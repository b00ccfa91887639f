package daltelix

/** Holds the resource adapter of each resource type. */
interface ResAdapterManager {
    fun registerAdapter(resType: String, adapter: ResAdapter)
    fun getAdapter(resType: String): ResAdapter?
}
