package app.tabs

import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds the current [Params]. [takeParams] hands them out and resets them to the
 * invalid value; [getUpdateTime] tells observers when new params were set.
 */
open class ParamsHolder<Params : app.tabs.Params>(
    private val defaultParams: Params,
    // Parameters that [takeParamsOrNull] treats as absent.
    private val invalidParams: Params,
) {

    private val updateTime = MutableLiveData(0L)

    /**
     * The first take returns defaultParams, not null.
     */
    private var currentParams: Params = defaultParams

    fun setParams(params: Params) {
        currentParams = params
        postUpdate()
    }

    // Returns the current params and resets them to the invalid value.
    fun takeParams(): Params {
        val params = currentParams
        currentParams = invalidParams
        return params
    }

    fun takeParamsOrNull(): Params? {
        // Uses ==, so params equal to invalidParams also count as absent.
        return if (currentParams == invalidParams) null
        else takeParams()
    }

    fun postUpdate() {
        // Callable off the main thread; several posts made before delivery collapse into the last
        // one.
        updateTime.postValue(SystemClock.elapsedRealtime())
    }

    fun getUpdateTime(): LiveData<Long> = updateTime
}
