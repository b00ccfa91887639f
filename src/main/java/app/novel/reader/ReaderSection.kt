/*
 * Describes one pre-typeset segment of a novel chapter: its position within the chapter, its
 * position within the whole book, its character range and its reading progress as a read/readTotal
 * pair.
 */
package app.novel.reader

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPreTypesetter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ReaderSection(
    /**
     * [NovelReaderPreTypesetter] 内部预排分段
     */
    val mSection: NovelReaderPreTypesetter.Section,
    /**
     * 相对于当前所处章节的分段序号 - 第几段/该章节总共分几段
     */
    val number: Int,
    val numberTotal: Int,
    /**
     * 相对于整本书分段序号 - 第几段/总共分几段
     */
    val location: Int,
    var locationTotal: Int,
    val startIndex: Int,
    val endIndex: Int,
    /**
     * 阅读百分比 - 阅读字符数/阅读字符数总数
     */
    val read: Int,
    val readTotal: Int,
) {

    override fun toString(): String {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[387].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 3101)
            if (result.isSupported) return result.result as String
        }
        return "ReaderSection[Section=$mSection, Number=$number/$numberTotal, Location=$location/$locationTotal], Read=$read/$readTotal]"
    }

    /**
     * Numbering within the chapter starts at 1, so number 1 marks the chapter's opening segment;
     * isLast compares against numberTotal, so a one-segment chapter is both first and last.
     */
    fun isFirst(): Boolean {
        return number == 1
    }

    fun isLast(): Boolean {
        return number == numberTotal
    }
}
