package paging

/**
 * Loads a list page by page through a [PageRequester]. Each page's answer carries the passback
 * that asks for the next page and whether there is one; the pages loaded so far are kept in
 * [dataList] in order.
 */
class PageLoader<PassbackType, DataType>(private val requester: PageRequester<PassbackType, DataType>) {

    /** Asks for one page: a null passback asks for the first. */
    interface PageRequester<PassbackType, DataType> {
        fun request(passback: PassbackType?, callback: ResultCallback<PassbackType, DataType>)
    }

    /** The requester's answer for one page. */
    interface ResultCallback<PassbackType, DataType> {
        fun onSuccess(passback: PassbackType?, hasMore: Boolean, data: List<DataType>?)
        fun onError(errorMsg: String?)
    }

    /** The loader's answer to [loadPage]: the page just loaded, or the error. */
    interface LoadCallback {
        fun onSuccess(dataList: List<*>?, hasMore: Boolean)
        fun onError(errorMsg: String?)
    }

    private val items = ArrayList<DataType>()
    private var passback: PassbackType? = null
    private var hasMore = true

    /** Every item loaded so far (a copy; answers may come on any thread). */
    val dataList: List<DataType>
        get() = synchronized(items) { ArrayList(items) }

    fun hasMore(): Boolean = hasMore

    /** Requests the next page; once a page said there is no more, answers at once with nothing. */
    fun loadPage(callback: LoadCallback) {
        if (!hasMore) {
            callback.onSuccess(emptyList<DataType>(), false)
            return
        }
        requester.request(passback, object : ResultCallback<PassbackType, DataType> {
            override fun onSuccess(passback: PassbackType?, hasMore: Boolean, data: List<DataType>?) {
                synchronized(items) {
                    data?.let { items.addAll(it) }
                }
                this@PageLoader.passback = passback
                this@PageLoader.hasMore = hasMore
                callback.onSuccess(data, hasMore)
            }

            override fun onError(errorMsg: String?) {
                callback.onError(errorMsg)
            }
        })
    }
}
