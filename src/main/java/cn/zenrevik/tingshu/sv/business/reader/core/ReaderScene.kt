package cn.zenrevik.tingshu.sv.business.reader.core

/**
 * Which reader a page belongs to: the novel reader or the story reader.
 */
enum class ReaderScene {
    Unknown,
    Novel,
    Story,
}
