/*
 * Shows a bottom-sheet dialog listing a movie album's episodes in a five-column grid, with a
 * header filled from the presenter's album detail and a collect button at the bottom. The
 * presenter supplies the catalog repository: its load states drive the refresh view, and its model
 * list feeds the adapter. Tapping an item closes the sheet and passes that model back to the
 * presenter. onCreateView finds the views first, then wires the list and the album observer,
 * because both of those read the view fields. When no presenter was given, the sheet closes itself
 * on resume.
 */
package cn.zenrevik.tingshu.sv.business.movie.widget.catalog

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.context2.AppContext
import cn.zenrevik.tingshu.sv.business.movie.scene.container.MovieListContainerPresenter
import cn.zenrevik.tingshu.sv.business.movie.widget.collect.MovieCollectButton
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetDialog
import cn.zenrevik.tingshu.sv.common.view.KaraokeBottomSheetFragment
import com.tencent.component.utils.LogUtil
import kk.design.KKImageView
import kk.design.KKTextView
import dalsaren.cell_album_detail
import movie.res.MovieIds
import movie.res.MovieLayouts
import movie.res.MovieStyles

class MovieCatalogFragment(private val presenter: MovieListContainerPresenter? = null) :
    KaraokeBottomSheetFragment() {

    companion object {

        private const val TAG = "MovieCatalogListFragment"

        fun launch(presenter: MovieListContainerPresenter) {
            // Showing commits a fragment transaction, which can throw IllegalStateException once
            // the host has saved its state; catching it turns a late launch into a logged no-op.
            try {
                MovieCatalogFragment(presenter).run {
                    // The sheet is added to the presenter fragment's child manager, so it lives
                    // inside that fragment's lifecycle.
                    show(presenter.fragment.childFragmentManager, TAG)
                }
            } catch (e: IllegalStateException) {
                LogUtil.c(TAG, "launch error", e)
            }
        }

    }

    private var coverImage: KKImageView? = null
    private var titleView: KKTextView? = null
    private var desc1View: KKTextView? = null
    private var desc2View: KKTextView? = null
    private var refreshView: MovieCatalogRefreshView? = null
    private var collectButton: MovieCollectButton? = null

    /**
     * This is null when there is no presenter, which leaves the list without a data source.
     */
    private val repository = presenter?.catalogRepository
    private val adapter = MovieCatalogAdapter { model ->
        LogUtil.g(TAG, "MovieCatalogAdapter#onItemClick: videoId=${model.videoId}")
        dismiss()
        presenter?.bindModel(model)
    }

    // Scrolls once to the current item the first time the list has data
    private val mAutoScrollToCurrentObserver = object : RecyclerView.AdapterDataObserver() {
        // This flag is cleared only after a current item is found, so later data changes do not
        // jump the list again; while no item is current, each change checks again.
        private var pendingScroll = true
        override fun onChanged() {
            LogUtil.g(TAG, "AutoScrollToCurrent onChanged")
            super.onChanged()
            val refreshView = refreshView
            // GridLayoutManager extends LinearLayoutManager, so the cast succeeds for the grid set
            // in setupRecyclerView; it gives null before the views are found.
            val layoutManager = refreshView?.recyclerView?.takeIf { refreshView != null }?.layoutManager as? LinearLayoutManager
            if (layoutManager == null) return
            val items = adapter.models
            if (pendingScroll && items.isNotEmpty()) {
                val index = items.indexOfFirst { item -> item.isCurrent() }
                if (index != -1) {
                    LogUtil.g(TAG, "AutoScrollToCurrent index=$index")
                    pendingScroll = false
                    // The current item's row lands 10 px below the top edge rather than flush with
                    // it.
                    layoutManager.scrollToPositionWithOffset(index, 10)
                }
            }
        }
    }

    init {
        setStyle(DialogFragment.STYLE_NO_FRAME, MovieStyles.movie_list_dialog_translucent)
    }

    private fun findViews(view: View) {
        coverImage = view.findViewById(MovieIds.header_image_view)
        titleView = view.findViewById(MovieIds.header_title)
        desc1View = view.findViewById(MovieIds.header_desc1)
        desc2View = view.findViewById(MovieIds.header_desc2)
        refreshView = view.findViewById(MovieIds.content_refresh)
        collectButton = view.findViewById(MovieIds.footer_collect_button)
    }

    private fun setupRecyclerView(view: View) {
        val context = context ?: return
        refreshView?.run refresh@{
            recyclerView.run {
                // Five columns, so with 12 items the current item at index 7 sits in the second
                // row.
                layoutManager = GridLayoutManager(context, 5)
                adapter = this@MovieCatalogFragment.adapter
            }
            repository?.run {
                // Both observers use the fragment as lifecycle owner. The refresh view reacts to
                // load states, and the adapter, itself an Observer, receives each new model list.
                loadStates.observe(this@MovieCatalogFragment, this@refresh)
                modelList.observe(this@MovieCatalogFragment, this@MovieCatalogFragment.adapter)
            }
            // The observer is registered after the adapter is set, so the first list delivery can
            // trigger the one-time scroll.
            this@MovieCatalogFragment.adapter.registerAdapterDataObserver(mAutoScrollToCurrentObserver)
        }

        // A click landing on the root view itself closes the sheet.
        view.setOnClickListener {
            LogUtil.g(TAG, "onClick root")
            dismiss()
        }
    }

    @SuppressLint("RestrictedApi", "SetTextI18n")
    private fun observeAlbumDetail() {
        presenter?.run {
            albumLiveData.observe(this@MovieCatalogFragment) { cellAlbumDetail: cell_album_detail? ->
                if (cellAlbumDetail == null) return@observe
                coverImage?.setImageSource(cellAlbumDetail.strCoverUrl)
                setTextOrHide(titleView, cellAlbumDetail.strTitle)
                setTextOrHide(desc1View, cellAlbumDetail.strDesc)
                // For example, bEnd true with uTotal 30 gives "30集全", and bEnd false gives
                // "更新至30集".
                val desc2 = if (cellAlbumDetail.bEnd) {
                    cellAlbumDetail.uTotal.toString() + "集全"
                } else {
                    "更新至" + cellAlbumDetail.uTotal.toString() + "集"
                }
                setTextOrHide(desc2View, desc2)
            }
            // This runs outside the observer, once per view creation, whether or not album detail
            // has arrived.
            collectButton?.setup(this@MovieCatalogFragment, this)
        }
    }

    private fun setTextOrHide(view: TextView?, text: String?) {
        if (view == null) return
        // Null or blank text hides the view with GONE, so an empty header line takes no space.
        if (text.isNullOrBlank()) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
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
    ): View? {
        val view = inflater.inflate(MovieLayouts.movie_widget_catalog_layout, container).also {
            // The height is three quarters of the cached width, for example 1080 gives 810 px. It
            // is also used as the peek height, so the sheet opens at its full height.
            val height = 3f * AppContext.getCachedWidth() / 4
            setPeekHeight(height.toInt())
            it.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
        }
        findViews(view)
        setupRecyclerView(view)
        observeAlbumDetail()
        refreshView?.run {
            setSheetView(this)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // A fragment recreated through the default constructor has no presenter, so it closes as
        // soon as it resumes.
        if (presenter == null) {
            LogUtil.l(TAG, "finish with presenter is null")
            dismiss()
        }
    }

}
