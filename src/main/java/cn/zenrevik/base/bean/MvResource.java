/*
 * Names the MV resource variants; ordinal() follows the declaration order.
 */
package cn.zenrevik.base.bean;

public enum MvResource {
    MP4L,

    MP4,
    MP4HV,
    MP4UL,
    MP4BD
}
