/*
 * Sets up a 12 by 14 icon with 4-unit rounded corners; the picture is embedded inline as a base64
 * PNG data URI, so no network fetch is needed to show it.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ImageAttr

internal val IconImageBlock: ImageAttr.() -> Unit = {
    size(12f, 14f)
    borderRadius(4f)
    src("data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABcAAAAcCAMAAAC9M9RRAAAAPFBMVEUAAAD/RUj/Rkj+Q0j/Rkj/RUj/Rkj/RkjyQUn/R0j/PUj/Rkj+Qkj+RUj/RUj/Rkj+RUj+R0j/Rkj/RkjEsxFKAAAAE3RSTlMAv98gn1/vQBBvEH9QMM+vkHDPL+H6FAAAAJVJREFUKM99kEkOwzAMAy3vS9by/39tnaK1HRPhcSCII6kh2SgWo7EyrgFH8AIgEG4BsIINeD2sJ1yrXMTe+a7NxxQy+VTMdl1Yc1Fv5vGKySNOQNhdIkGFZKfemIsH8QwaIJ4JV+7nli+WyKb9SdzhSyS/tK7R5hIVS062Sm7LOCz4pa9s1LtO0P+xrN3mQ2p2eww6b44ZCTHp4YcAAAAAAElFTkSuQmCC")
}
