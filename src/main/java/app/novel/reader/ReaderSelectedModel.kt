/*
 * Records a change of the selected NovelReaderModel as an old/new pair plus whether a user action
 * caused it, with either side allowed to be null. equals, hashCode and toString are built from all
 * three fields. Each of them first runs the same SwordSwitches bit check, which can hand the
 * result to SwordProxy.
 */
package app.novel.reader

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ReaderSelectedModel(
    /**
     * 是否来自用户行为(手动/自动跳转)
     */
    val fromUserBehavior: Boolean,
    /**
     * Selected model before the change
     */
    val oldModel: NovelReaderModel?,
    /**
     * Selected model after the change
     */
    val newModel: NovelReaderModel?,
) {

    override fun equals(other: Any?): Boolean {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[391].toInt() shr 0 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(other, this, 3129)
            if (result.isSupported) return result.result as Boolean
        }
        if (this === other) return true
        if (other !is ReaderSelectedModel) return false
        if (fromUserBehavior != other.fromUserBehavior) return false
        if (oldModel != other.oldModel) return false
        if (newModel != other.newModel) return false
        return true
    }

    override fun hashCode(): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[388].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3109)
            if (result.isSupported) return result.result as Int
        }
        // Starts from the Boolean's hash and folds in each model with the factor 31, using 0 for a
        // null model, so two changes with the same flag and both models null hash equally.
        var result = fromUserBehavior.hashCode()
        result = 31 * result + (oldModel?.hashCode() ?: 0)
        result = 31 * result + (newModel?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[387].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3100)
            if (result.isSupported) return result.result as String
        }
        return "NovelReaderSelectedModel(mFromUserBehavior=$fromUserBehavior, mOldModel=$oldModel, mNewModel=$newModel)"
    }
}
