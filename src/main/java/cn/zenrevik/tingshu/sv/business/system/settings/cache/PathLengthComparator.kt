/*
 * Sorts files longest absolute path first, so a child path always precedes its parent.
 */
package cn.zenrevik.tingshu.sv.business.system.settings.cache

import java.io.File

/** 按路径长度降序 */
internal class PathLengthComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int =
        o2.absolutePath.length.compareTo(o1.absolutePath.length)
}
