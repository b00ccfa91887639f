/*
 * Implements every PAGImageView listener callback with an empty body. CoinHangingCornerView
 * attaches one instance when it creates its PAG view, so no PAG animation event triggers any
 * action.
 */
package cn.zenrevik.tingshu.sv.business.money.widget

import org.libpag.PAGImageView

class PagAnimationListener : PAGImageView.PAGImageViewListener {
    
    override fun onAnimationStart(pagView: PAGImageView?) {}
    
    override fun onAnimationEnd(pagView: PAGImageView?) {}
    
    override fun onAnimationCancel(pagView: PAGImageView?) {}
    
    override fun onAnimationRepeat(pagView: PAGImageView?) {}
    
    override fun onAnimationUpdate(pagView: PAGImageView?) {}
}
