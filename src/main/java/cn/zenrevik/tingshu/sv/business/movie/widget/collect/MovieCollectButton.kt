/*
 * A compound view that shows a collect toggle and keeps its look in step with the album's
 * collected flag. The constructor inflates the layout into itself and looks up the button, icon
 * and label. Call setup next, with a fragment whose view already exists, because it observes
 * through that fragment's view lifecycle. A click asks the presenter to toggle unless the caller
 * opts out, then runs the caller's callback. Each new album detail restyles all three child views.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.collect

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.prefs.describe
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import com.tencent.component.utils.LogUtil
import kk.design.KKButton
import kk.design.KKTextView
import kk.design.layout.KKConstraintLayout
import movie.reporting.reverseCollect
import movie.res.MovieDrawables
import movie.res.MovieIds
import movie.res.MovieLayouts
import dalsaren.cell_album_detail

class MovieCollectButton(
    context: Context,
    attrs: AttributeSet?
) : KKConstraintLayout(context, attrs) {

    private val button: KKButton
    private val icon: ImageView
    private val text: KKTextView

    init {
        // Inflating with this view as root attaches the layout's children here, so the
        // findViewById lookups below must come after it.
        inflate(context, MovieLayouts.movie_widget_collect_button_layout, this)

        button = findViewById(MovieIds.movie_widget_collect_btn)
        icon = findViewById(MovieIds.movie_widget_collect_ic)
        text = findViewById(MovieIds.movie_widget_collect_txt)
    }

    @SuppressLint("SetTextI18n")
    fun setup(
        fragment: Fragment,
        presenter: MovieListContainerPresenter,
        scene: String? = "",
        collect: Boolean = false, // true skips the built-in collect action on click
        onCollect: () -> Unit = { noOp() }
    ) {

        button.setOnClickListener {
            onCollectClick(collect, presenter, scene, onCollect, it)
        }

        // updateCollectState is an extension lambda on this class, so it is called with this view
        // as receiver to reach the private child views.
        val observer =
            Observer<cell_album_detail?> {
                updateCollectState(this, it)
            }

        // Each call adds another observer tied to the fragment's view lifecycle. The click listener is
        // replaced on each call.
        presenter.albumLiveData.observe(fragment.viewLifecycleOwner, observer)
        // Logs the fragment's own lifecycle state, which can differ from the view lifecycle used
        // for the observer above.
        LogUtil.g(TAG, "setup with life event=${fragment.lifecycle.currentState}")
    }


    companion object {
        private const val TAG = "MovieCollectButton"

        private fun noOp() {
        }

        private fun onCollectClick(
            collect: Boolean,
            presenter: MovieListContainerPresenter,
            scene: String?,
            onCollect: () -> Unit,
            it: View
        ) {
            LogUtil.g(TAG, "onClick collect")
            // With collect true the view leaves the toggle to the callback, as the guide dialog
            // does. Either way, onCollect runs afterwards.
            if (!collect) {
                presenter.reverseCollect(scene)
            }
            onCollect()
        }

        private val updateCollectState: MovieCollectButton.(cell_album_detail?) -> Unit = updateCollectState@{
            // A null detail is only logged, and the views keep whatever state they last showed.
            if (it == null) {
                LogUtil.l(TAG, "observe is NULL!")
                return@updateCollectState
            }
            LogUtil.g(TAG, "observe changed, detail=${it.describe()}")

            // Label, label mode, button theme and icon all switch together, so the four views
            // always show the same state.
            if (it.bCollect) {
                button.setTheme(1)
                text.text = "已收藏"
                text.setThemeMode(1)
                icon.setImageResource(MovieDrawables.movie_list_catalog_footer_button_collected)
            } else {
                button.setTheme(4)
                text.text = "收藏"
                text.setThemeMode(2)

                icon.setImageResource(MovieDrawables.movie_list_catalog_footer_button_uncollect)
            }
        }
    }
}
