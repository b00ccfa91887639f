/*
 * Shows a reader bottom-sheet dialog that asks the user to collect (follow) the current novel or
 * story. show attaches it to the presenter's fragment, and onCreateView then inflates the layout
 * and caches its views. initData observes the reader state's detail LiveData to fill the title and
 * binds the collect button. A tap on the button clears shouldFinishOnStop, dismisses, reports a
 * click, then toggles collection or opens login on the presenter's scope. If the dialog stops
 * while the flag is still set, the host reader fragment is finished as well.
 */
package cn.zenrevik.tingshu.sv.business.reader.widget.collect_guide

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import novel.NovelDetail
import cn.zenrevik.tingshu.sv.business.novel.core.collect.NovelCollectManager
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.tencent.component.utils.LogUtil
import kk.design.KKImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.progress.formatIndex
import app.progress.formatRatio
import app.progress.getKey
import app.progress.getSwitchCode
import report4.ReportData
import resource.R
import novel.reader.NovelReaderState

/**
 * Both constructor values are nullable; when either is null, initData dismisses the dialog before
 * anything is bound.
 */
class ReaderCollectGuideFragment(
    private val readerState: NovelReaderState? = null,
    private val presenter: NovelReaderPresenter? = null
) : KaraokeBottomSheetFragment() {

    private var titleView: TextView? = null

    private var descriptionView: TextView? = null

    private var collectButton: ReaderCollectButton? = null

    /**
     * While true, onDialogStop also finishes the host reader fragment; only onCollectToggled sets
     * it to false, so leaving through the collect button keeps the reader open.
     */
    private var shouldFinishOnStop: Boolean = true

    companion object {

        /**
         * An IllegalStateException from the fragment manager, such as one raised after its state
         * is saved, is logged and the dialog is simply not shown.
         */
        fun show(repository: NovelReaderState, presenter: NovelReaderPresenter) = Unit.apply {
            val target = ReaderCollectGuideFragment(repository, presenter)
            try {
                target.show(
                    presenter.fragment.childFragmentManager,
                    "NovelCollectGuideFragment"
                )
            } catch (e: IllegalStateException) {
                LogUtil.c("NovelCollectGuideFragment", "launch error", e)
            }
        }

        /**
         * A null detail is ignored. An already-collected novel dismisses the dialog, but the title
         * is still written. A 12-character title becomes its first 10 characters plus "…", and if
         * substring fails the full title is kept.
         */
        private fun bindNovelDetail(fragment: ReaderCollectGuideFragment, detail: NovelDetail?) {
            if (detail == null) return
            if (detail.isCollected) {
                // 检测到传入小说之前已被收藏, 在这里关闭弹窗
                fragment.finishFrom("collected")
            }
            val title = if (detail.title.length > 10) {
                kotlin.runCatching { detail.title.substring(0, 10) + "…" }
                    .getOrElse { detail.title }
            } else {
                detail.title
            }
            fragment.titleView?.text = ("《$title》追更不迷路")
        }

        private fun onCollectToggled(fragment: ReaderCollectGuideFragment, isCollected: Boolean) {
            // The flag is cleared before dismiss so that a stop caused by this exit does not
            // finish the reader.
            fragment.shouldFinishOnStop = false
            fragment.dismiss()
            fragment.reportExposure(true)
            // A user who is not logged in is sent to login and nothing is toggled; otherwise the
            // toggle uses the button's isCollected value, the reader scene and the novel id.
            fragment.presenter!!.lifecycleScope.launch(Dispatchers.Main) {
                if (!AccountService.instance.isLoggedIn) {
                    AccountService.instance.gotoLogin(null)
                } else {
                    NovelCollectManager.toggleCollect(
                        fragment.readerState!!.chapterData,
                        isCollected,
                        NovelCollectManager.Scenes.Reader,
                        fragment.readerState?.novelId,
                        fragment.presenter!!.getScene()
                    )
                }
            }
        }

        /**
         * Fills the novel report fields from the current chapter; with no model or chapter, the
         * novel id field falls back to "-1".
         */
        private fun reportNovelCollect(
            model: NovelReaderModel?,
            report: ReportData
        ) {
            val context = model?.mChapter
            report.mInt1 = getSwitchCode(context)
            report.mStr2 = formatRatio(context)
            report.mStr7 = context?.novelId ?: "-1"
            report.mStr11 = getKey(context)
            report.mStr12 = formatIndex(context)
        }

        private fun reportStoryCollect(
            model: NovelReaderModel?,
            report: ReportData
        ) {
            // The chapter id falls back to "-1" when the model or chapter is missing.
            report.mStr10 = model?.mChapter?.chapterId ?: "-1"
        }

    }

    /**
     * Logs why the dialog closes, then dismisses it.
     */
    private fun finishFrom(from: String) {
        LogUtil.g("NovelCollectGuideFragment", "finish: from=$from")
        dismiss()
    }

    @SuppressLint("RestrictedApi", "SetTextI18n")
    private fun initData() {
        // A missing presenter or state dismisses the dialog and stops initialisation.
        val presenter = presenter ?: kotlin.run { dismiss(); return }
        val repository = readerState ?: kotlin.run { dismiss(); return }
        presenter.getScene()
        // The observer is tied to this dialog's lifecycle, so detail updates stop once it is
        // destroyed.
        repository.readerLiveData?.observe(this) { bindNovelDetail(this, it) }
        // The button is bound only when the layout provided it; its callback reports the new
        // collect state to onCollectToggled.
        if (collectButton != null) {
            collectButton?.bind(readerState, presenter) { onCollectToggled(this, it) }
        }
    }

    private fun initViews(view: View) {
        view.findViewById<KKImageView>(R.id.header_image_view)
            .setImageSource(R.drawable.novel_list_collect_guide_header)
        titleView = view.findViewById<TextView>(R.id.txt_title)
        descriptionView = view.findViewById<TextView>(R.id.txt_description)
        collectButton =view.findViewById<ReaderCollectButton>(R.id.footer_collect_button)
    }

    /**
     * The reader scene picks both the event key and the field filler; any scene other than Novel
     * or Story reports nothing. onResume passes false, so exposure is reported again on each
     * resume, while onCollectToggled passes true.
     */
    private fun reportExposure(clicked: Boolean) {
        val scene = presenter?.getScene()
        val repository = presenter?.currentDispatcher?.getRepositoryModel()
        when(scene) {
            ReaderScene.Novel -> {
                ReportUtils.reportEvent(
                    if (clicked) {
                        "novel_reader#favorite_retain_popup#null#click#0"
                    } else {
                        "novel_reader#favorite_retain_popup#null#exposure#0"
                    }
                ) {
                    reportNovelCollect(repository, it)
                }
            }
            ReaderScene.Story -> {
                ReportUtils.reportEvent(
                    if (clicked) {
                        "story_reader#half_follow_window#null#click#0"
                    } else {
                        "story_reader#half_follow_window#null#exposure#0"
                    }
                ) {
                    reportStoryCollect(repository, it)
                }
            }
            else -> return
        }
    }

    init {
        // The frameless translucent style is set at construction, before onCreateDialog builds the
        // dialog.
        setStyle(
            DialogFragment.STYLE_NO_FRAME,
            R.style.novel_list_dialog_translucent
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet settings apply only when the base dialog is a KaraokeBottomSheetDialog,
        // including the half-expanded height at 0.9 of the parent.
        return super.onCreateDialog(savedInstanceState).apply {
            (this as? KaraokeBottomSheetDialog)?.apply {
                setCancelable(true)
                setCanceledOnTouchOutside(true)
                setDismissWithAnimation(true)
                behavior.setHalfExpandedRatio(0.9F)
                behavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                behavior.addBottomSheetCallback(SheetCallback())
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.novel_widget_collect_guide_layout, container)
        // Views must be cached before initData runs, because binding writes to titleView and uses
        // collectButton.
        initViews(view)
        initEvent()
        initData()
        return view
    }

    override fun onDialogStop() {
        super.onDialogStop()
        // Stopping without a collect tap, for example when the user cancels the sheet, also closes
        // the reader fragment.
        if (!shouldFinishOnStop) return
        presenter?.fragment?.finish()
    }

    override fun onResume() {
        super.onResume()
        reportExposure(false)
    }

    fun initEvent() {}

    /**
     * Only logs sheet state changes and ignores slide offsets.
     */
    class SheetCallback : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            LogUtil.g("NovelCollectGuideFragment", "onStateChanged: $newState")
        }

    }

}
