/*
 * Full-screen overlay for the movie detail page, shown when the current episode cannot simply be
 * played. bindState reads the feed's video state, then picks a message, shows or hides the unlock
 * button, and sets how touches are split between this layer and the enclosing
 * MovieDetailRootLayout. bind stores that root layout before binding, and touch changes reach the
 * root only through that stored reference. The unlock button passes an account check, shows a
 * reward ad in the current activity and, once rewarded, announces the unlock through a local
 * broadcast carrying the ad and video ids.
 */
package cn.zenrevik.tingshu.sv.business.movie.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core.AppContextHolder2
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieModel
import cn.zenrevik.tingshu.sv.common.bean.FeedData
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.ad.router.AdBusinessService
import com.tencent.component.utils.LogUtil
import kk.design.KKButton
import kk.design.layout.KKLinearLayout
import movie.res.MovieIds
import movie.res.MovieLayouts
import com.lordaren.modular.common.base.util.ToastUtil
import reward.RewardAdReq

class MovieDetailBlockLayerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : KKLinearLayout(context, attrs) {

    /**
     * Set only by bind, and only when the given root is a MovieDetailRootLayout; while it is null,
     * touch-state changes affect this layer alone.
     */
    private var rootLayout: MovieDetailRootLayout? = null
    private val icon: ImageView
    private val text: TextView
    private val action: KKButton

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundColor(-0x56000000)

        inflate(context, MovieLayouts.movie_detail_block_layer_layout, this)

        icon = findViewById(MovieIds.movie_detail_block_iv)
        text = findViewById(MovieIds.movie_detail_block_text)
        action = findViewById(MovieIds.movie_detail_block_action)

        // Starts hidden; only bindState makes it visible.
        visibility = View.GONE
    }

    /**
     * Mode 1 keeps touch enabled on the root, but this layer consumes every event it receives, so
     * taps don't reach views beneath it. Mode 2 removes the listener but turns touch off on the
     * root. Any other value undoes both.
     */
    private fun setTouchBlockingState(blockingState: Int) {
        // 1: this layer swallows touches; 2: root layout touch disabled; otherwise touch restored
        when (blockingState) {
            1 -> {
                rootLayout?.setIsEnableTouch(true)
                setOnTouchListener { v, event -> consumeTouch(v, event) }
            }

            2 -> {
                rootLayout?.setIsEnableTouch(false)
                setOnTouchListener(null)
            }

            else -> {
                rootLayout?.setIsEnableTouch(true)
                setOnTouchListener(null)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindState(data: MovieModel) {
        // This local shadows the View property. It starts at GONE, so every state not listed below
        // hides the layer, and it is applied once by setVisibility at the end.
        var visibility = GONE
        when (data.feedData.videoState()) {
            FeedData.VideoState.UNKNOWN -> {
                visibility = VISIBLE
                LogUtil.i(TAG, "Show with NEED_UPDATE")
                setTouchBlockingState(2)
                text.text = "当前版本无法播放该集\n请升级至最新版本"
                action.visibility = GONE
            }

            FeedData.VideoState.OFF -> {
                visibility = VISIBLE
                LogUtil.i(TAG, "Show with OFF")
                setTouchBlockingState(2)
                text.text = "该剧暂时下架，请先观看其他剧集吧~"
                action.visibility = GONE
            }

            FeedData.VideoState.NEED_AD -> {
                visibility = VISIBLE
                LogUtil.i(TAG, "Show with NEED_AD")
                setTouchBlockingState(1)
                text.text = "当前内容需解锁后观看"
                action.visibility = VISIBLE
                action.text = "看广告解锁本集"
                // The listener captures this model, so a later NEED_AD bind replaces it; the other
                // states only hide the button and leave its old listener attached.
                action.setOnClickListener { onUnlockClick(data, it) }
            }

            else -> {
                // Text and button are left untouched because the whole layer is hidden.
                setTouchBlockingState(0)
            }
        }
        setVisibility(visibility)
    }

    /**
     * The root is stored before the null check, so a null state still updates the touch target; a
     * root of another type keeps the previous one.
     */
    fun bind(state: MovieModel?, rootView: View) {
        if (rootView is MovieDetailRootLayout) {
            rootLayout = rootView
        }
        state ?: return
        bindState(state)
    }

    companion object {
        private const val TAG = "MovieDetailBlockLayerLayout"
        /**
         * Always returns true, so every touch on the layer counts as handled.
         */
        private fun consumeTouch(v: View, event: MotionEvent): Boolean {
            return true
        }

        // 点击广告解锁按钮
        private fun onUnlockClick(state: MovieModel, v: View) {
            val cur = AccountService.instance
            val arg = Bundle()
            arg.putLong("key_video_id", state.feedData.getVideoId())
            // Everything below runs only when navigateToAccount returns true; the bundle carries
            // the video id under key_video_id.
            if (cur.navigateToAccount("shortplay_card.unlock_btn.null.click", arg)) {
                // show ad
                val c = LifecycleDispatcher.getInstance().getCurrentActivity() as? AppCompatActivity
                // With no current AppCompatActivity or no ad service, the click ends silently,
                // with no toast.
                if (c != null) {
                    val ad = AdBusinessService.adBusinessService
                    if (ad != null) {
                        val params = RewardAdReq("190030501")
                        params.extras["album_id"] = state.feedData.getAlbumId().toString()
                        // The callback either broadcasts the unlock when rewarded, or shows a
                        // toast that tells a load failure apart from an unfinished ad.
                        ad.showAd(c, params) { result ->
                            if (result.isRewarded) {
                                // 完成
                                val intent = Intent("album_movie_action_unlock_reward_completely")
                                intent.putExtra("key_ad_pos_id", result.posId)
                                intent.putExtra("key_ad_token", result.rewardData)
                                intent.putExtra("key_video_id", state.feedData.getVideoId())
                                intent.putExtra("key_album_id", state.feedData.getAlbumId())
                                // Sent through LocalBroadcastManager on the app context, so only
                                // receivers registered in this process for that action get the
                                // ids.
                                LocalBroadcastManager.getInstance(AppContextHolder2.getContext())
                                    .sendBroadcast(intent)
                            } else {
                                if (result.isLoadFailed) {
                                    ToastUtil.show("广告加载失败，请重试")
                                } else {
                                    ToastUtil.show("解锁未完成")
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
