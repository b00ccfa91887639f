/*
 * Renders the empty-state picture by applying the shared CoverImageStyle to an ImageView; it holds
 * no state, so one object serves every use.
 */
package com.lordaren.jalderel.business.story

import com.tencent.kuikly.core.views.ImageView

/**
 * Cover image lambda
 */
internal object CoverImage : (ImageView) -> Unit {
    override fun invoke(view: ImageView) {
        configureCoverImage(view)
    }
    
    private fun configureCoverImage(view: ImageView) {
        view.attr(CoverImageStyle)
    }
}
