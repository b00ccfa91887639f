/*
 * Binds a movie's nickname text, description text and a whole-layout click to the views found in
 * mLayout, acting as the MovieDetailInfoView of MovieDetailInfoRenderer. Every method first reads
 * an entry of SwordSwitches.switches1 and returns early when the tested bit is set and SwordProxy
 * reports the call as supported; otherwise it runs its own body.
 */
package detail

import android.view.View
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.business.movie.core.viewrenderer.MovieDetailInfoRenderer
import app.listing.EventTrigger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kk.design.KKTextView
import kk.design.compose.KKNicknameView
import movie.res.MovieIds

class MovieDetailInfoHolder(private val mLayout: View) : MovieDetailInfoRenderer.MovieDetailInfoView {
    private val nicknameView: KKNicknameView = mLayout.findViewById(MovieIds.movie_detail_info_nickname)
    private val descView: KKTextView = mLayout.findViewById(MovieIds.movie_detail_info_desc)

    override fun renderPrimaryTitle(title: CharSequence) {
        // Hotfix hook: skip the body when a patched implementation handles the call
        val switches1 = SwordSwitches.switches1
        // "shr n and 1" keeps bit n of the entry, so with bit 7 set the test yields 1. A null
        // switches1 skips the check entirely.
        if (switches1 != null && (switches1[230].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(title, this, 1848).isSupported) {
            return
        }
        nicknameView.text = title
    }

    override fun renderOnClick(trigger: EventTrigger.ModelTrigger<MovieModel>?) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[232].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(trigger, this, 1858).isSupported) {
            return
        }
        // Each call replaces the layout's click listener. The switch check runs at click time, and
        // a null trigger makes clicks do nothing.
        mLayout.setOnClickListener { view ->
            val clickSwitches = SwordSwitches.switches1
            if (clickSwitches != null && (clickSwitches[233].toInt() shr 0 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(trigger, view), null, 1865).isSupported) {
                return@setOnClickListener
            }
            trigger?.fire()
        }
    }

    override fun renderDescription(text: CharSequence) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[231].toInt() shr 4 and 1) > 0 && SwordProxy.proxyOneArg(text, this, 1853).isSupported) {
            return
        }
        descView.text = text
    }
}
