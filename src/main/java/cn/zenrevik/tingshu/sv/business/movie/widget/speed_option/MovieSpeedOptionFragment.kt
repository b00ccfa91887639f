/*
 * Shows a bottom sheet with a horizontal list of playback speeds for the presenter's current item.
 * The show method sets the presenter before the sheet is attached. onCreateView sizes the view and
 * sends an exposure report. onViewCreated then builds the adapter, whose callback applies the
 * picked speed to the ready model's media holder and to the state snapshot, shows a toast with the
 * chosen label and closes the sheet.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.speed_option

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context2.AppContext
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import com.tencent.component.utils.LogUtil
import movie.reporting.report
import movie.res.MovieIds
import movie.res.MovieLayouts
import com.lordaren.modular.common.base.util.ToastUtil

internal class MovieSpeedOptionFragment : KaraokeBottomSheetFragment() {

    private var presenter: MovieListContainerPresenter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Outside taps, back-press cancel and animated dismissal are set only when the base class
        // returns this dialog type.
        if (dialog is KaraokeBottomSheetDialog) {
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.setDismissWithAnimation(true)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(MovieLayouts.movie_list_speed_layout, container)

        // The sheet and its peek height are a quarter of the cached width; for example, a width of
        // 1080 gives 270.
        val height = (AppContext.getCachedWidth() * 1.0f / 4).toInt()
        setPeekHeight(height)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        presenter?.pagerHelper?.getCurrentModel()?.let { model ->
            model.report("shortplay_card#speed_play_panel#null#exposure#0")
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = MovieSpeedOptionAdapter(presenter = presenter) { speed, mSpeedText ->
            presenter?.pagerHelper?.getReadyModel()?.mediaHolder?.setSpeed(speed)
            presenter?.getStateSnapshot()?.setSpeed(speed)
            ToastUtil.show("倍速已切换至$mSpeedText")
            this@MovieSpeedOptionFragment.dismiss()
        }
        // Without a context the method returns before the list gets its adapter, so no options are
        // shown.
        val context = context ?: return
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val list = (view.findViewById(MovieIds.movie_list_speed_option) as RecyclerView).apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
        }
        val speed = presenter?.stateHolder?.speed?.value ?: 1.0f
        // Scrolls so the option for the stored speed is visible, using the same 1.0 fallback as
        // the adapter.
        list.scrollToPosition(adapter.indexOfSpeed(speed))
        // Tapping the root view outside the rows closes the sheet.
        view.setOnClickListener {
            LogUtil.i(TAG, "Click root")
            this.dismiss()
        }
    }

    companion object {

        private const val TAG = "MovieSpeedOptionFragment"

        internal fun show(mPresenter: MovieListContainerPresenter) {
            try {
                // The presenter is set as a plain field, so it is null if the framework recreates
                // the fragment, and every presenter call is then skipped.
                val fragment = MovieSpeedOptionFragment().also { it.presenter = mPresenter }
                fragment.show(mPresenter.fragment.childFragmentManager, TAG)
            } catch (e: IllegalStateException) {
                LogUtil.e(TAG, "Lunch error", e)
            }
        }

    }

}
