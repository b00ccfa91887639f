/*
 * Pairs the load states of the refresh and append directions in an immutable value. withState
 * returns a copy with one side replaced, chosen by the load type. Empty is the starting point,
 * with both sides not loading and not at the end.
 */
package app.listing

import app.listing.LoadState.LoadingState
import app.listing.LoadState.NotLoadingState
import com.tencent.karaoke.common.silk.SilkLoadType

class LoadStates(
    val refresh: LoadState,
    val append: LoadState
) {

    fun copy(
        refresh: LoadState = this.refresh,
        append: LoadState = this.append
    ): LoadStates {
        return LoadStates(
            refresh = refresh,
            append = append
        )
    }

    /**
     * For example, Empty.withState(APPEND, LoadingState) gives refresh notEnd and append Loading,
     * so isLoading is true and isFinished is false.
     */
    fun withState(loadType: SilkLoadType, newState: LoadState): LoadStates {
        return when (loadType) {
            SilkLoadType.REFRESH -> copy(refresh = newState)
            SilkLoadType.APPEND -> copy(append = newState)
        }
    }

    fun isLoading(): Boolean {
        // True while either side is loading; it is false only when both are idle.
        return refresh == LoadingState || append == LoadingState
    }

    /** True once the refresh has ended (its state is at the end): the list holds all it loaded. */
    val isFinished: Boolean
        get() = refresh == NotLoadingState.end

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadStates) return false

        if (refresh != other.refresh) return false
        if (append != other.append) return false

        return true
    }

    override fun hashCode(): Int {
        var result = refresh.hashCode()
        result = 31 * result + append.hashCode()
        return result
    }

    override fun toString(): String {
        return "SilkLoadStates(refresh=$refresh, append=$append)"
    }

    companion object {
        private val empty = LoadStates(
            refresh = NotLoadingState.notEnd,
            append = NotLoadingState.notEnd
        )

        val Empty : LoadStates get() = empty
    }

}
