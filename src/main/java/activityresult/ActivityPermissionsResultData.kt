/*
 * Holds the request code, requested permission names and grant results of a permission request. It
 * overrides equality so that the two arrays are compared by content, and hashing matches that.
 */
package activityresult

data class ActivityPermissionsResultData(
        val requestCode: Int,
        val permissions: Array<String>,
        val grantResults: IntArray
) {
    /**
     * Two instances are equal when their requestCode matches and both arrays hold the same
     * elements in the same order, even if they are different array objects.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true;
        }
        if (other !is ActivityPermissionsResultData) {
            return false;
        }
        if (requestCode != other.requestCode) {
            return false
        }
        if (!permissions.contentEquals(other.permissions)) {
            return false
        }
        if (!grantResults.contentEquals(other.grantResults)) {
            return false
        }
        return true
    }

    /**
     * Folds the code and both array content hashes with multiplier 31, so any two objects that
     * equals accepts get the same hash.
     */
    override fun hashCode(): Int {
        var result = requestCode
        result = 31 * result + permissions.contentHashCode()
        result = 31 * result + grantResults.contentHashCode()
        return result
    }
}
