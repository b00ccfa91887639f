/*
 * The detail page's top bar, in immersion mode, with a back-style title image and a small novel
 * cover and name. After bindPresenter, the detail LiveData fills in the cover and name, which
 * start hidden. Callers show or hide them through animateContentVisible, which fades both together
 * over 200 ms. Only the fade-out set is kept in animatorSet and reused. Its end listener sets both
 * views to GONE.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.detail.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import cn.zenrevik.tingshu.sv.business.novel.core.ui.NovelContextFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.detail.NovelDetailPresenter
import kk.design.KKImageView
import kk.design.KKTextView
import kk.design.layout.ImmersionFrameLayout
import novel.NovelDetail
import res.R

class NovelDetailTopTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): ImmersionFrameLayout(context, attrs,defStyleAttr) {

     private val titleBar: ImageView
    private val coverView: KKImageView
    private val nameView: KKTextView

    /**
     * This holds only the fade-out set; the fade-in set is never stored here.
     */
    private var animatorSet: AnimatorSet? = null

    init {
        setImmersion(true)
        inflate(context, R.layout.novel_detail_top_title_view,this)
        titleBar = findViewById(R.id.title_bar)
        coverView = findViewById(R.id.top_bar_novel_cover)
        nameView = findViewById(R.id.top_bar_novel_name)
    }

    fun bindPresenter(fragment: NovelContextFragment, presenter: NovelDetailPresenter?) {
        presenter?.getDetailLiveData()?.observe(fragment) { contentData ->
            updateContent(contentData)
        }
        // The content starts hidden whatever data is already present. Only animateContentVisible
        // shows it.
        setContentVisible(false)
    }


    private fun updateContent(contentData: NovelDetail?) {
        if (contentData == null) {
            setContentVisible(false)
            return
        }

        // When the data is present, only the image and text are updated; the visibility stays as
        // it was.
        coverView.setImageSource(contentData.cover)
        nameView.text = contentData.title
    }

    private fun setContentVisible(show: Boolean) {
        if (show) {
            coverView.visibility = View.VISIBLE
            nameView.visibility = View.VISIBLE
            // Alpha starts at zero, so the fade-in begins from invisible.
            coverView.alpha = 0f
            nameView.alpha = 0f
        } else {
            coverView.visibility = View.GONE
            nameView.visibility = View.GONE
        }
    }

    fun animateContentVisible(shouldShow: Boolean) {
        if (shouldShow) {
            // Cancelling the running fade-out also fires its end listener, which sets the views to
            // GONE. So the visibility check below passes and the fade-in goes on.
            if (animatorSet?.isStarted == true) animatorSet?.cancel()
            if (nameView.visibility == View.VISIBLE) return

            setContentVisible(true)

            val nameAnimator = ObjectAnimator.ofFloat(nameView, "alpha", 0f, 1f)
            val coverAnimator = ObjectAnimator.ofFloat(coverView, "alpha", 0f, 1f)


            // This set is started without being kept, so later calls cannot reach it.
            AnimatorSet().apply {
                duration = 200
                playTogether(nameAnimator, coverAnimator)
            }.also {
                it.start()
            }

        } else {
            if (nameView.visibility == View.GONE) return

            // A fade-out already running is not restarted.
            if (animatorSet?.isStarted == true) return

            // 复用已创建的消失动画
            if (animatorSet != null) {
                // Replays the cached fade-out. Its animators still run from 1 to 0 and end by
                // hiding the views.
                animatorSet?.start()
                return
            }

            val nameAnimator = ObjectAnimator.ofFloat(nameView, "alpha", 1f, 0f)
            val coverAnimator = ObjectAnimator.ofFloat(coverView, "alpha", 1f, 0f)

            animatorSet = AnimatorSet().apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // GONE takes the views out of the layout once the fade has finished.
                        setContentVisible(false)
                    }
                })
                duration = 200
                playTogether(nameAnimator, coverAnimator)
            }.also {
                it.start()
            }
        }
    }

    /**
     * The title image acts as the navigation button, so the caller supplies its click handling.
     */
    fun setNavigationClickListener(listener: OnClickListener) {
        titleBar.setOnClickListener(listener)
    }

    companion object
}
