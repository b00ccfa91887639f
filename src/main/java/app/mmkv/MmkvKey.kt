package app.mmkv

/** A store's name and the user it belongs to; a user's stores get their own files. */
class MmkvKey(private val instanceName: String) {
    private var userId = ""

    fun getInstanceName(): String = instanceName

    fun getUserId(): String = userId

    fun setUserId(userId: String) {
        this.userId = userId
    }

    /** The MMKV file id: the name, followed by the user id once one is set. */
    fun getMmkvId(): String = if (userId.isEmpty()) instanceName else "${instanceName}_$userId"

    override fun toString(): String = getMmkvId()
}
