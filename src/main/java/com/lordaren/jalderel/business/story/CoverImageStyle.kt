package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ImageAttr as n_2

/**
 * Cover image style lambda
 */
internal object CoverImageStyle : (n_2) -> Unit {
    override fun invoke(attr: n_2) {
        applyCoverImageAttr(attr)
    }
    
    private fun applyCoverImageAttr(attr: n_2) {
        // Both values are 120f; change them together to keep them equal.
        attr.size(120f, 120f)
        attr.src("https://static.example/music/release/upload/t_mm_file_publish/6995063.png")
    }
}
