/*
 * Holds observable playback flags as LiveData and exposes only read-only views, keeping the
 * mutable holders private. Writes go through the inner PlaybackSetter, which reaches the private
 * fields of its outer instance and posts a value only when it differs from the one still waiting
 * to be dispatched, while UnlockState posts unconditionally. Because every shown write uses
 * postValue, callers may write from any thread and observers receive the change later on the main
 * thread.
 */
package app.movie.bridge2

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataCompat
import androidx.lifecycle.MutableLiveData

class PlaybackState {

    /**
     * Speed starts at 1.0f; all other flags start false.
     */
    private val _speed = MutableLiveData(1.0f)
    private val _playing = MutableLiveData(false)
    private val _buffering = MutableLiveData(false)
    private val _muted = MutableLiveData(false)
    private val _ended = MutableLiveData(false)
    private val _seeking = MutableLiveData(false)

    val speed: LiveData<Float> get() = _speed
    val playing: LiveData<Boolean> get() = _playing
    val buffering: LiveData<Boolean> get() = _buffering
    val muted: LiveData<Boolean> get() = _muted
    val ended: LiveData<Boolean> get() = _ended
    /** Whether the user drags the play progress. */
    val seeking: LiveData<Boolean> get() = _seeking
    /**
     * PlaybackSetter is an inner class with an internal constructor, so this one instance is bound
     * to this state's fields.
     */
    val setter = PlaybackSetter()

    /** Whether the episode's ad unlock went through: set when the reward is granted, taken back when the server refuses. */
    val unlockState = UnlockState()

    class UnlockState {
        private val _unlocked = MutableLiveData(false)

        val unlocked: LiveData<Boolean> get() = _unlocked

        fun setUnlocked(unlocked: Boolean) {
            // Posts even an unchanged value, so observers can be notified again with the same
            // value.
            _unlocked.postValue(unlocked)
        }
    }

    // 只有与待分发的值不同时才 postValue
    inner class PlaybackSetter internal constructor() {

        fun setSpeed(speed: Float) = with(_speed) {
            // A pending value that isn't a Float casts to null and never equals speed, so the post
            // goes ahead; if 1.5f is already pending, a second setSpeed(1.5f) is skipped.
            if (LiveDataCompat.getLiveDataPendingData(this) as? Float != speed) {
                postValue(speed)
            }
        }

        fun setPlaying(playing: Boolean) = with(_playing) {
            // Same rule as setSpeed: a pending non-Boolean casts to null and never blocks the
            // post.
            if (LiveDataCompat.getLiveDataPendingData(this) as? Boolean != playing) {
                postValue(playing)
            }
        }

        fun setMuted(muted: Boolean) = with(_muted) {
            if (LiveDataCompat.getLiveDataPendingData(this) as? Boolean != muted) {
                postValue(muted)
            }
        }

        fun setBuffering(buffering: Boolean) = with(_buffering) {
            if (LiveDataCompat.getLiveDataPendingData(this) as? Boolean != buffering) {
                postValue(buffering)
            }
        }

        fun setEnded(ended: Boolean) = with(_ended) {
            if (LiveDataCompat.getLiveDataPendingData(this) as? Boolean != ended) {
                postValue(ended)
            }
        }
    }

}
