/*
 * Models the loading status of one list direction: either loading, or not loading with an
 * end-of-list flag. NotLoadingState compares by that flag. So besides the shared end and notEnd
 * instances, any equal instance also satisfies isEndOfList and canLoad.
 */
package app.listing

sealed class LoadState {

    fun isEndOfList(): Boolean {
        return this == NotLoadingState.end
    }

    /** Neither loading nor at the end: another page may be asked for. */
    fun canLoad(): Boolean = this == NotLoadingState.notEnd

    object LoadingState : LoadState() {

        /**
         * Any LoadingState equals this one, so both isEndOfList and canLoad are false while
         * loading.
         */
        override fun equals(other: Any?): Boolean {
            if (other is LoadingState) {
                return true
            }
            return false
        }

        override fun toString(): String {
            return "Loading"
        }
    }

    class NotLoadingState(private val mIsEndOf: Boolean) : LoadState() {

        override fun equals(other: Any?): Boolean {
            if (other is NotLoadingState) {
                return mIsEndOf == other.mIsEndOf
            }
            return false
        }

        override fun hashCode(): Int {
            return mIsEndOf.hashCode()
        }

        override fun toString(): String {
            return "NotLoading(IsEnd=$mIsEndOf)"
        }

        companion object {
            private val endState = NotLoadingState(true)
            private val notEndState = NotLoadingState(false)

            val end: NotLoadingState
                get() {
                    return endState
                }

            val notEnd: NotLoadingState
                get() {
                    return notEndState
                }
        }
    }
}
