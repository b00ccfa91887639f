/*
 * Holds a classify id and name pair, both nullable with empty defaults; equality and hashing
 * compare both fields, so two items match only when id and name both match.
 */
package app.reader.model

data class ClassifyItemModel(
    val mClassifyId: String? = "",
    val mClassifyName: String? = ""
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClassifyItemModel) return false
        if (mClassifyId != other.mClassifyId) return false
        if (mClassifyName != other.mClassifyName) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field contributes 0, so an item with both fields null hashes to 0.
        var result = mClassifyId?.hashCode() ?: 0
        result = 31 * result + (mClassifyName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ClassifyItemModel(mClassifyId=$mClassifyId, mClassifyName=$mClassifyName)"
    }
}
