/*
 * Shows a full overlay for a movie list in one of three states: a loading spinner with a message,
 * an empty or error message with an image and a retry button, or nothing at all. bindRepository
 * reads the repository's models and the current loadStates value once and picks one of these
 * states. The view does not observe the repository, so it shows the values only as they were at
 * call time. hideAll, showLoading and showEmpty each set the visibility of the whole layout along
 * with their own child views. Each method first checks a switch bit and a proxy call, and returns
 * early when the proxy reports the call as supported.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.empty

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import cn.zenrevik.tingshu.sv.business.movie.core.data.MovieListRepository
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerRepository
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kk.design.KKButton
import kk.design.KKLoadingView
import kk.design.KKTextView
import kk.design.layout.KKConstraintLayout
import movie.res.MovieIds
import movie.res.MovieLayouts

class MovieListEmptyLayout(context: Context, attrs: AttributeSet?) :
    KKConstraintLayout(context, attrs) {
    companion object {
        private const val TAG = "MovieListEmptyLayout"
    }

    private val loadingView: KKLoadingView
    private val imageView: ImageView
    private val titleView: KKTextView
    private val descView: KKTextView
    private val retryButton: KKButton

    init {
        setThemeMode(2)
        // The layout is inflated before the findViewById calls below, because all five children
        // come from this layout.
        inflate(context, MovieLayouts.movie_widget_empty_layout, this)
        setBackgroundColor(-1442840576)
        loadingView = findViewById(MovieIds.movie_widget_empty_loading)
        imageView = findViewById(MovieIds.movie_widget_empty_img)
        titleView = findViewById(MovieIds.movie_widget_empty_title)
        descView = findViewById(MovieIds.movie_widget_empty_desc)
        retryButton = findViewById(MovieIds.movie_widget_empty_btn)
    }

    /**
     * 隐藏一切
     */
    fun hideAll() {
        // When bit 3 of switches1[287] is set and the proxy reports support, the rest of the body
        // is skipped; every method in these files uses the same guard with its own bit and id.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[287].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 2300).isSupported
        ) {
            return
        }
        LogUtil.info(TAG, "hideAll")
        // Only the parent is hidden, and the children keep their visibility; the next show call
        // sets each child again.
        visibility = GONE
        // The spinner is stopped as well, because hiding the parent does not call stopLoading.
        loadingView.stopLoading()
    }

    /**
     * 绑定数据，根据数据自动显示空布局或者隐藏
     */
    fun bindRepository(repository: MovieListRepository) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[291].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(repository, this, 2335).isSupported
        ) {
            return
        }
        // If any model is present the layout is hidden whatever the load state is; only an empty
        // list leads to loading or a message. For example, empty models with a null loadStates
        // value on a plain repository fall through to the default network-error text.
        if (repository.models.isEmpty()) {
            val loadStates = repository.loadStates.value
            if (loadStates != null && loadStates.isLoading()) {
                showLoading()
            } else {
                // For a container repository, a non-null album detail value selects the not-found
                // title and hint in place of the network-error defaults.
                if (repository is MovieListContainerRepository) {
                    if (repository.getAlbumDetail().value != null) {
                        showEmpty("未找到该短剧", "提示：在广场可发现更多短剧")
                    } else {
                        showEmpty()
                    }
                } else {
                    showEmpty()
                }
            }
        } else {
            hideAll()
        }
    }

    /**
     * 显示空布局
     */
    @SuppressLint("SetTextI18n")
    private fun showEmpty(title: String = "网络错误", desc: String = "请检查网络连接后重试") {
        // The defaults are the network-error title and description, used whenever no custom text
        // is passed.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[289].toInt() shr 5) and 1) > 0 &&
            SwordProxy.proxyMoreArgs(arrayOf<Any?>(title, desc), this, 2318).isSupported
        ) {
            return
        }
        LogUtil.info(TAG, "showEmpty")
        // The spinner is swapped for the image, title, description and retry button. Each child is
        // set to visible explicitly, because showLoading may have hidden it.
        visibility = VISIBLE
        loadingView.stopLoading()
        loadingView.visibility = GONE

        titleView.text = title
        titleView.visibility = VISIBLE
        descView.text = desc
        descView.visibility = VISIBLE

        imageView.visibility = VISIBLE
        retryButton.visibility = VISIBLE
    }

    /**
     * 显示加载中的布局
     */
    @SuppressLint("SetTextI18n")
    fun showLoading(loadingMsg: String = "加载中...") {
        // Public, so callers can show loading with their own message without going through
        // bindRepository.
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[288].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(loadingMsg, this, 2307).isSupported
        ) {
            return
        }
        LogUtil.info(TAG, "showLoading")
        visibility = VISIBLE
        loadingView.startLoading()
        loadingView.visibility = VISIBLE

        // The title view is reused for the loading message, so showEmpty must write its own title
        // back.
        titleView.text = loadingMsg
        titleView.visibility = VISIBLE

        imageView.visibility = GONE

        descView.visibility = GONE
        retryButton.visibility = GONE
    }

    /**
     * 设置重试按钮点击事件监听
     */
    fun setRetryOnClickListener(listener: View.OnClickListener) {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && ((switches1[291].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 2331).isSupported
        ) {
            return
        }
        // The listener only fires once the button is visible, and only showEmpty makes it visible.
        retryButton.setOnClickListener(listener)
    }
}
