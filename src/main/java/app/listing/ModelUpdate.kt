/*
 * Pairs a model with the index at which it was reported.
 */
package app.listing

class ModelUpdate<Model : RenderModel>(val mIndex: Int, val mModel: Model) {

    /**
     * Null once the model's position no longer equals mIndex, e.g. after later edits moved it from
     * index 2 to 3.
     */
    val currentModel: Model?
        get() = if (mIndex == mModel.position) mModel else null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelUpdate<*>) return false

        if (mIndex != other.mIndex) return false
        if (mModel != other.mModel) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * mIndex + mModel.hashCode()
    }

    override fun toString(): String {
        return "SilkUpdatedModel(mIndex=$mIndex, mModel=$mModel)"
    }
}
