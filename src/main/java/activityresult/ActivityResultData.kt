/*
 * Holds an activity result's request code, result code and optional Intent, with equality and
 * hashing written out by hand.
 */
package activityresult

import android.content.Intent

data class ActivityResultData(val requestCode: Int, val resultCode: Int, val data: Intent?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }
        if (other !is ActivityResultData) {
            return false;
        }
        if (requestCode != other.requestCode) {
            return false
        }
        if (resultCode != other.resultCode) {
            return false
        }
        // A null Intent equals only another null Intent here, because Kotlin's != is null-safe.
        if (data != other.data) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = requestCode
        result = 31 * result + resultCode
        // A null Intent contributes 0, so two results that differ only in having null data hash
        // the same way.
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }
}
