/*
 * Applies SubtitleStyleBlock to a TextView, producing the grey full-list label.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.TextView

internal val SubtitleTextBlock: TextView.() -> Unit = {
    attr(SubtitleStyleBlock)
}
