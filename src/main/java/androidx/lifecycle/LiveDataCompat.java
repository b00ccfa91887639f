package androidx.lifecycle;

/**
 * Reads what a LiveData holds with a value posted but not yet delivered counted in: the pending
 * (posted) value when there is one, else the current value. Lives in LiveData's package to read
 * its pending slot.
 */
public final class LiveDataCompat {

    private LiveDataCompat() {
    }

    public static Object getLiveDataPendingData(LiveData<?> liveData) {
        Object pending = liveData.mPendingData;
        return pending != LiveData.NOT_SET ? pending : liveData.getValue();
    }
}
