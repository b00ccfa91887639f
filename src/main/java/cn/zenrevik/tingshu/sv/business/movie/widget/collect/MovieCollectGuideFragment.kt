/*
 * A bottom-sheet prompt that asks the user to collect the album held by a
 * MovieListContainerPresenter. launch shows it in the presenter fragment's child fragment manager.
 * Creating the view binds the views, then observes the album so the title tracks its name and the
 * sheet closes once the album is collected. The footer button does not toggle on its own, so a
 * click runs onFollowClicked, which dismisses the sheet, reports the click and toggles. While
 * finishOnStop stays true, a stop of the dialog finishes the host fragment.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.collect

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.tencent.component.utils.LogUtil
import kk.design.KKImageView
import movie.reporting.reverseCollect
import movie.res.MovieDrawables
import movie.res.MovieIds
import movie.res.MovieLayouts
import movie.res.MovieStyles
import dalsaren.cell_album_detail
import report4.ReportData

/**
 * Without a presenter, as the default argument allows, setupObserver dismisses the sheet at once.
 */
class MovieCollectGuideFragment(
    private val presenter: MovieListContainerPresenter? = null
) : KaraokeBottomSheetFragment() {

    companion object {
        private const val TAG = "MovieCollectGuideFragment"

        fun launch(presenter: MovieListContainerPresenter): MovieCollectGuideFragment? {
            try {
                val fragment = MovieCollectGuideFragment(presenter)
                fragment.show(presenter.fragment.childFragmentManager, TAG)
                return fragment

            } catch (e: IllegalStateException) {
                LogUtil.c(TAG, "launch error", e)
                return null
            }
        }

        private val updateTitle: MovieCollectGuideFragment.(cell_album_detail?) -> Unit = updateTitle@{
            it ?: return@updateTitle

            // An album that is already collected needs no prompt, so the sheet closes, and
            // finishOnStop is left as it is.
            if (it.bCollect) {
                finishFrom("collected")
                return@updateTitle
            }

            val title = it.strTitle

            // Titles longer than 10 characters keep their first 10 plus an ellipsis, so a
            // 12-character title becomes 10 characters and '…'. A null title ends up as an empty
            // string.
            val trimmed = if (title?.length ?: 0 > 10) {
                runCatching {
                    title!!.substring(0, 10) + "…"
                }.getOrDefault(title)
            } else {
                title
            } ?: ""

            titleView?.apply {
                text = "《$trimmed》追更不迷路"
            }
        }

        private fun onFollowClicked(
            fragment: MovieCollectGuideFragment,
            presenter: MovieListContainerPresenter
        ) {
            // Cleared before dismiss so that the stop which follows a follow click does not finish
            // the host fragment.
            fragment.finishOnStop = false
            fragment.dismiss()
            fragment.reportEvent(true)
            presenter.reverseCollect("shortplay_card.half_follow_window.null")
        }

        private fun fillReport(
            fragment: MovieCollectGuideFragment,
            report: ReportData
        ) {
            val model = fragment.presenter
                ?.pagerHelper
                ?.getCurrentModel()
            // Both ids stay null when there is no presenter or no current model.
            report.mVideoId = model?.videoId
            report.mAlbumId = model?.albumId
        }
    }

    private var finishOnStop = true
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var footerButton: MovieCollectButton? = null

    init {
        // Set in init so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NO_FRAME, MovieStyles.movie_list_dialog_translucent)
    }

    override fun onResume() {
        super.onResume()
        // Each resume sends one more exposure report.
        reportEvent(false)
    }

    override fun onDialogStop() {
        super.onDialogStop()
        if (finishOnStop) {
            presenter?.fragment?.finish()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        (dialog as? KaraokeBottomSheetDialog)?.run {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            setDismissWithAnimation(true)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflater.inflate(MovieLayouts.movie_widget_collect_guide_layout, container)

        // Views are bound first, since the observer and the footer setup below write to them.
        bindViews(binding)
        initEvent()
        setupObserver()

        return binding
    }

    fun initEvent() {

    }

    private fun finishFrom(from: String) {
        LogUtil.g(TAG, "finish: from=$from")
        dismiss()
    }

    @SuppressLint("RestrictedApi", "SetTextI18n")
    private fun setupObserver() {
        val presenter = presenter
        if (presenter == null) {
            dismiss()
            return
        }

        // Bound to this fragment's view lifecycle, so updates stop once the dialog's view is
        // destroyed.
        presenter.albumLiveData.observe(
            viewLifecycleOwner,
            Observer<cell_album_detail?> {
                updateTitle(this, it)
            }
        )

        // Passing true keeps the button from toggling on its own, so the collection changes only
        // through onFollowClicked.
        footerButton?.setup(
            this,
            presenter,
            "shortplay_card.half_follow_window.null",
            true
        ) { onFollowClicked(this, presenter) }
    }

    private fun bindViews(binding: View) {
        binding.findViewById<KKImageView>(MovieIds.header_image_view).setImageSource(MovieDrawables.movie_list_collect_guide_header)
        titleView = binding.findViewById(MovieIds.txt_title)
        descView = binding.findViewById(MovieIds.txt_description)
        footerButton = binding.findViewById<MovieCollectButton>(MovieIds.footer_collect_button)
    }

    private fun reportEvent(click: Boolean) {
        ReportUtils.reportEvent(
            if (click) "shortplay_card#half_follow_window#null#click#0"
            else "shortplay_card#half_follow_window#null#exposure#0"
        ) { fillReport(this@MovieCollectGuideFragment, it) }
    }
}
