/*
 * Implements the reader's bottom operation panel: a menu row with catalog, collect and settings
 * items, a container for the catalog fragment, and a settings area with a chapter flip bar and a
 * brightness and font-size section. Each MenuHolder wraps one item view and reports clicks and
 * selection changes to one shared listener. Every selection change runs refreshMenuVisibility and
 * updateVisibleState, which choose the container to show and publish panel visibility through
 * visibleState. The controller must be bound to a fragment, repository and presenter before the
 * catalog, collect, flip and settings controls do anything. Selection is exclusive among
 * non-isolated items, while the isolated collect item follows the repository's loading LiveData.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import app.prefs.spOfGlobalInt
import app.progress.SeekBarTouchListener
import app.progress.getKey
import app.reader.model.ReaderModel
import res.R

import cn.zenrevik.tingshu.sv.business.novel.core.collect.NovelCollectManager
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.catalog.NovelReaderCatalogFragment
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.setDestinationForChapter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.setDestinationFromModel
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.NovelReaderSettingContainerLayout.MenuHolder.Menu
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.business.reader.widget.ReaderSeekBar
import cn.zenrevik.tingshu.sv.business.reader.widget.typesetter.ReaderTypographySetting
import cn.zenrevik.tingshu.sv.business.story.core.repositories.StoryRepositoryImpl
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils

import com.tencent.component.utils.LogUtil

import kk.design.layout.KKLinearLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import novel.reader.NovelReader

import panel.PanelVisibilityHelper

import setting.ReaderSettingController

/**
 * 设置弹窗的容器
 */
class NovelReaderSettingContainerLayout constructor(context: Context, attrs: AttributeSet?) :
    KKLinearLayout(context, attrs) {
    /**
     * Wraps one menu item's root view, icon and label. It sends clicks and real selection changes
     * back through mCallback.
     */
    class MenuHolder(val mMenu: Menu, private val mRoot: View, private val mCallback: MenuListener) {
        /**
         * Describes one menu item; mTextWeakened is the label shown while weakened and defaults to
         * mText, and mIsolated keeps the item out of the exclusive selection in setMenuSelected.
         * As a data class it compares by value, so map lookups and when branches match on field
         * equality.
         */
        data class Menu(
            @IdRes val mViewId: Int,
            @DrawableRes val mIconRes: Int,
            val mText: String,
            val mTextWeakened: String = mText,
            val mIsolated: Boolean
        ) {
            /**
             * Holds the three fixed items, and each getter returns the same instance, so
             * Menu.catalog and similar work as keys into menuHolders.
             */
            companion object {
                private val catalogItem =
                    Menu(R.id.reader_setting_menu_catalog, R.drawable.novel_reader_setting_menu_ic_catalog, "目录", mIsolated = false)
                private val collectItem =
                    Menu(R.id.reader_setting_menu_collect, R.drawable.novel_reader_setting_menu_ic_star, "收藏", "已收藏", mIsolated = true)
                private val moreItem =
                    Menu(R.id.reader_setting_menu_more, R.drawable.novel_reader_setting_menu_ic_more, "设置", mIsolated = false)

                val catalog
                    get() = catalogItem

                val collect
                    get() = collectItem

                val more
                    get() = moreItem
            }
        }

        /**
         * Implemented once in setupMenus and shared by every holder.
         */
        interface MenuListener {
            fun onMenuStateChanged(holder: MenuHolder)
            fun onMenuClick(holder: MenuHolder)
        }

        private val icon: ImageView = mRoot.findViewById(R.id.iv_icon)
        private val label: TextView = mRoot.findViewById(R.id.tv_text)
        /**
         * Selecting sets both selected and activated on the icon so its drawable can react to
         * either state.
         */
        var isSelected: Boolean = false
            set(value) {
                // The equality guard fires the callback only on a real change; it also ends the
                // loop when closing the catalog triggers ON_DESTROY, which sets catalog to false
                // again.
                if (field == value) return
                field = value
                icon.isSelected = value
                icon.isActivated = value
                label.isSelected = value
                // The label is bold only while selected and not weakened, and the weakened flag is
                // read at the moment isSelected is set.
                label.paint.isFakeBoldText = value && !isWeakened
                mCallback.onMenuStateChanged(this)
            }

        /**
         * Binds the click handler and the icon and normal label from the Menu definition.
         */
        init {
            mRoot.setOnClickListener { onRootClick(it) }
            icon.setImageResource(mMenu.mIconRes)
            label.text = mMenu.mText
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden item takes no space in the menu row.
         */
        fun setRootVisible(b: Boolean) {
            if (b) mRoot.visibility = View.VISIBLE else mRoot.visibility = View.GONE
        }

        private var isWeakened: Boolean = false

        /**
         * Weakening dims the label to 40% opacity and swaps its text, for example the collect item
         * goes from "收藏" to "已收藏".
         */
        fun setWeakened(b: Boolean) {
            if (isWeakened == b) return
            isWeakened = b
            label.alpha = if (b) 0.4f else 1.0f
            label.text = if (b) mMenu.mTextWeakened else mMenu.mText
        }

        private fun onRootClick(v: View) {
            mCallback.onMenuClick(this)
        }
    }

    /**
     * Filled once in setupMenus with one holder per item; lookups fall back to false when a key is
     * absent.
     */
    private val menuHolders = mutableMapOf<Menu, MenuHolder>()
    private val settingController = SettingController()
    val controller: ReaderSettingController
        get() = settingController
    /**
     * Written only by setFlipEnabled; setFlipVisibility keeps the flip bar hidden while this is
     * false, whatever it is asked.
     */
    private var flipEnabled = true

    /**
     * Picks the report event key: Story, Novel or a fallback key.
     */
    var scene: ReaderScene = ReaderScene.Unknown

    /**
     * Attached to the catalog fragment's lifecycle, so the catalog item's selection follows the
     * fragment itself: selected once it resumes, cleared when it is destroyed, however it was
     * closed.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // Resume -> Selected
            setMenuSelected(Menu.catalog, true)
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            setMenuSelected(Menu.catalog, false)
        }
        // Pause/Stop 目前不处理
    }

    /**
     * True only while this layout is VISIBLE and the catalog is not selected; exposed as
     * panelVisible().
     */
    private val visibleState = MutableLiveData<Boolean>(false)

    /**
     * Property initializers and init blocks run in declaration order, so the layout must be
     * inflated here, before the findViewById properties below are set.
     */
    init {
        visibility = INVISIBLE
        orientation = VERTICAL
        gravity = Gravity.BOTTOM
        inflate(context, R.layout.novel_reader_setting_container, this)
    }

    private val catalogContainer = findViewById<ViewGroup>(R.id.novel_reader_catalog_container)
    private val settingContainer = findViewById<ViewGroup>(R.id.novel_reader_setting_internal)
    private val menuView = findViewById<View>(R.id.reader_setting_menu)
    private val flipContainer = settingContainer.findViewById<ViewGroup>(R.id.novel_reader_setting_flip)
    private val moreContainer = settingContainer.findViewById<ViewGroup>(R.id.novel_reader_setting_more)

    /**
     * Placed after the view lookups because setupMenus reads menuView.
     */
    init {
        setupMenus()

        // 随意点击底部空白，关闭菜单
        setOnClickListener { v -> onRootClick(v) }
    }

    /**
     * Builds one listener for all items, then one holder per item.
     */
    private fun setupMenus() {
        // 菜单响应处理
        val listener = object : MenuHolder.MenuListener {
            // Runs for every item, including collect, so container visibility is recomputed on any
            // selection change.
            override fun onMenuStateChanged(holder: MenuHolder) {
                // 选中状态变化时调整主容器的显示隐藏
                refreshMenuVisibility()
                updateVisibleState()
                // 目录特判
                if (holder.mMenu == Menu.catalog) {
                    if (!holder.isSelected) {
                        // Deselecting the catalog by any path, such as selecting settings or
                        // hiding the panel, also closes the catalog fragment.
                        closeCatalogFragment()
                    }

                    val v = if (holder.isSelected) VISIBLE else GONE
                    catalogContainer.visibility = v
                }
            }

            // Clicks only request changes; the isSelected setter then drives onMenuStateChanged.
            override fun onMenuClick(holder: MenuHolder) {
                when (holder.mMenu) {
                    Menu.catalog -> onCatalogClicked(holder)
                    Menu.collect -> onCollectClicked(holder)
                    Menu.more -> onSettingClicked(holder)
                }
            }
        }

        // 为每个菜单项创建MenuHolder
        menuView.let { menuContainer ->
            listOf(Menu.catalog, Menu.collect, Menu.more).forEach { menu ->
                val itemView = menuContainer.findViewById<View>(menu.mViewId)
                // Creating the holder also registers its click listener on itemView.
                val holder = MenuHolder(menu, itemView, listener)
                menuHolders[menu] = holder
            }
        }
    }

    /** 目录按钮响应 */
    private fun onCatalogClicked(holder: MenuHolder) {
        if (holder.isSelected) {
            closeCatalogFragment()
        } else {
            openCatalogFragment()
            ReportUtils.reportEvent("novel_reader#operation_panel#catalogue#click#0")
        }
    }

    /** 收藏按钮响应 */
    private fun onCollectClicked(holder: MenuHolder) {
        // Does nothing until bind has set a fragment.
        val fragment = settingController.fragment ?: return
        // Only the Story scene has a click key; the blank key skips reporting.
        val clickScene = when (scene) {
            ReaderScene.Story -> "story_reader#operation_panel#follow_btn#click#0"
            else -> ""
        }
        if (clickScene.isNotBlank())
            ReportUtils.reportEvent(clickScene)
        val detail = settingController.repository?.chapterData
        // Runs in the fragment's scope on the main thread, so it is cancelled with the fragment.
        // Without login it only opens the login flow.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            if (!AccountService.instance.isLoggedIn) {
                AccountService.instance.gotoLogin(null)
                return@launch
            }
            // The request flips the current state, but the holder is not changed here; its state
            // is set only by applyCollectState from the repository's loadingLiveData.
            val collect = !holder.isSelected
            NovelCollectManager.toggleCollect(
                chapter = detail,
                collect = collect,
                from = NovelCollectManager.Scenes.Reader,
                novelId = settingController.repository?.novelId,
                sourceScene = settingController.presenter?.getScene()
            )
        }
    }

    /** 设置按钮响应 */
    private fun onSettingClicked(holder: MenuHolder) {
        // 切换设置菜单的选中状态
        if (holder.isSelected) {
            // setMenuSelected also clears the other non-isolated items, so opening settings while
            // the catalog is selected deselects it and closes the catalog fragment.
            setMenuSelected(Menu.more, false)
        } else {
            setMenuSelected(Menu.more, true)
        }
        val clickScene = when (scene) {
            ReaderScene.Story -> "story_reader#operation_panel#setting_btn#click#0"
            else -> "novel_reader#operation_panel#setting_entrances#click#0"
        }
        ReportUtils.reportEvent(clickScene)
    }

    /**
     * Receives taps on this layout's own empty area that no child handled, and hides the whole
     * panel.
     */
    private fun onRootClick(v: View) {
        // 收起
        settingController.hide()
    }

    /** 显示目录 */
    private fun openCatalogFragment(): Boolean {
        // Returns false when unbound or when the host fragment is not resumed. Chapters picked in
        // the catalog are passed to syncLocator.
        LogUtil.g(TAG, "openCatalogFragment")
        val repository = settingController.repository ?: return false
        val fragment = settingController.fragment ?: return false
        if (!fragment.isResumed) return false
        val fm = fragment.childFragmentManager
        val catalogFragment = NovelReaderCatalogFragment.openCatalogFragment(
            fm,
            repository,
            catalogContainer.id
        ) { model ->
            settingController.syncLocator(model)
        }
        if (catalogFragment != null) {
            // Removing before adding keeps a single registration if the same fragment instance is
            // returned again.
            catalogFragment.lifecycle.removeObserver(lifecycleObserver)
            catalogFragment.lifecycle.addObserver(lifecycleObserver)
            return true
        } else {
            LogUtil.g(TAG, "openCatalogFragment failed")
            return false
        }
    }

    /**
     * With animation, the menu row is shown and PanelVisibilityHelper animates the panel. Without
     * it, the menu row is GONE and the layout turns visible at once. Each show reports an exposure
     * event. Hiding first clears every non-isolated selection, which also closes the catalog.
     */
    private fun setPanelVisible(visible: Boolean, withAnimation: Boolean) {
        if (visible) {
            if (withAnimation) {
                menuView.visibility = VISIBLE
                PanelVisibilityHelper.show(this)
            } else {
                menuView.visibility = GONE
                visibility = VISIBLE
            }
            val clickScene = when (scene) {
                ReaderScene.Novel -> "novel_reader#operation_panel#null#exposure#0"
                ReaderScene.Story -> "story_reader#operation_panel#null#exposure#0"
                else -> "unknown#operation_panel#null#exposure#0"
            }
            ReportUtils.reportEvent(clickScene)
        } else {
            hideMenuSelection()
            if (withAnimation) {
                PanelVisibilityHelper.hide(this)
            } else {
                visibility = INVISIBLE
            }
        }
    }

    /**
     * The flip bar shows only when the caller asks and flipping is enabled.
     */
    private fun setFlipVisibility(visibleIfEnabled: Boolean) {
        if (visibleIfEnabled && flipEnabled) {
            flipContainer.visibility = VISIBLE
        } else {
            flipContainer.visibility = GONE
        }
    }

    /**
     * Lets the controller reset the font-size bar from the stored value after a configuration
     * change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        settingController.onConfigChanged()
    }

    /**
     * Recomputes translationY from PanelVisibilityHelper whenever the panel's size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        translationY = PanelVisibilityHelper.getTranslationY(this)
    }

    /**
     * Every visibility change, from any caller, refreshes visibleState.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateVisibleState()
    }

    /** 显隐弹窗 */
    private fun refreshMenuVisibility() {
        val menuCatalogSelected = menuHolders[Menu.catalog]?.isSelected ?: false
        if (menuCatalogSelected) {
            settingContainer.visibility = GONE
            return
        }
        settingContainer.visibility = VISIBLE
        val menuMoreSelected = menuHolders[Menu.more]?.isSelected ?: false
        if (menuMoreSelected) {
            moreContainer.visibility = VISIBLE
            setFlipVisibility(false)

            val clickScene = when (scene) {
                ReaderScene.Story -> "story_reader#settings_panel#null#exposure#0"
                else -> "novel_reader#settings_panel#null#exposure#0"
            }
            ReportUtils.reportEvent(clickScene)
        } else {
            moreContainer.visibility = GONE
            setFlipVisibility(true)
        }
    }

    /**
     * Example: VISIBLE with the catalog selected gives false; INVISIBLE gives false whatever is
     * selected. The LiveData is written only when the value changes, so observers are not notified
     * twice.
     */
    private fun updateVisibleState() {
        val v = if (visibility == VISIBLE) {
            val menuCatalogSelected = menuHolders[Menu.catalog]?.isSelected ?: false
            !menuCatalogSelected
        } else false
        if (visibleState.value != v) {
            visibleState.value = v
        }
    }

    /** 处理按钮选中状态 */
    private fun setMenuSelected(menu: Menu? = null, isSelected: Boolean = false) {
        menuHolders.forEach { (key, holder) ->
            // 只能单选列表内单独关联的Item
            if (key != menu && !key.mIsolated) {
                holder.isSelected = false
            }
        }
        if (menu != null) {
            menuHolders[menu]?.isSelected = isSelected
        }
    }

    /**
     * Returns false when unbound, when the fragment is not resumed, or when the catalog helper
     * reports it closed nothing.
     */
    private fun closeCatalogFragment(): Boolean {
        LogUtil.g(TAG, "closeCatalogFragment")
        val fragment = settingController.fragment ?: return false
        if (!fragment.isResumed) return false
        val fm = fragment.childFragmentManager
        val close = NovelReaderCatalogFragment.closeCatalogFragment(fm)
        if (!close) {
            LogUtil.g(TAG, "closeCatalogFragment failed")
        }
        return close
    }

    /**
     * Used when hiding the panel; clears the catalog and settings selection.
     */
    private fun hideMenuSelection() {
        setMenuSelected()
    }

    /**
     * 响应UI点击，实现[ReaderSettingController]完成交互
     */
    inner class SettingController : ReaderSettingController {
        /**
         * Brightness is kept as a global preference int, with 100 as the default.
         */
        private var mBrightnessSp by spOfGlobalInt("NovelReaderBrightness", 100)

        /**
         * Starts as a fraction of the stored value, for example 60 gives 0.6.
         */
        private val brightnessLiveData = MutableLiveData<Float>(currentBrightness() / 100f)
        private val typographyLiveData =
            MutableLiveData<ReaderTypographySetting>(ReaderTypographySetting.createDefault())

        /**
         * The fields below stay null until bind, and methods that need them return early.
         */
        var fragment: SvFragment? = null
        var repository: NovelReader? = null
        var presenter: NovelReaderPresenter? = null

        /**
         * The fields are set first because bindMoreSettings and observeLoading read them. A
         * StoryRepositoryImpl disables the flip bar and hides the catalog item; any other
         * repository enables both.
         */
        override fun bind(
            fragment: SvFragment,
            repository: NovelReader,
            presenter: NovelReaderPresenter
        ) {
            this@SettingController.fragment = fragment
            this@SettingController.repository = repository
            this@SettingController.presenter = presenter
            bindMoreSettings()
            observeLoading()

            when (this@SettingController.repository) {
                is StoryRepositoryImpl -> {
                    setFlipEnabled(false)
                    setCatalogVisible(false)
                }

                else -> {
                    setFlipEnabled(true)
                    setCatalogVisible(true)
                }
            }
        }

        override fun typography(): LiveData<ReaderTypographySetting> {
            return typographyLiveData
        }

        override fun brightness(): LiveData<Float> {
            return brightnessLiveData
        }

        override fun panelVisible(): LiveData<Boolean> {
            return visibleState
        }

        /**
         * Animates only when the current page state has no readerCallback; otherwise the panel
         * appears without animation and without the menu row.
         */
        override fun open() {
            val canShowCopyright =
                presenter?.currentDispatcher?.getPageState()?.readerCallback == null
            setPanelVisible(true, withAnimation = canShowCopyright)
        }

        override fun hide() {
            val canShowCopyright =
                presenter?.currentDispatcher?.getPageState()?.readerCallback == null
            setPanelVisible(false, withAnimation = canShowCopyright)
        }

        private fun currentBrightness(): Int {
            return mBrightnessSp
        }

        private fun setCurrentBrightness(brightness: Int) {
            mBrightnessSp = brightness
        }

        /**
         * Enabling also binds the flip bar's listeners and its chapter observer.
         */
        private fun setFlipEnabled(enable: Boolean) {
            if (enable) {
                flipEnabled = true
                setFlipVisibility(true)
                bindFlipSeek()

            } else {
                flipEnabled = false
                setFlipVisibility(false)
            }
        }

        private fun setCatalogVisible(visible: Boolean) {
            menuHolders[Menu.catalog]?.setRootVisible(visible)
        }

        /**
         * Each value from loadingLiveData is taken as the collected flag and applied to the
         * collect item.
         */
        private fun observeLoading() {
            val fragment = fragment ?: return
            val repository = repository ?: return
            repository.loadingLiveData?.observe(fragment) {
                applyCollectState(it)
            }
        }

        /**
         * The collect item is both selected and weakened while collected.
         */
        private fun applyCollectState(isCollected: Boolean) {
            val holder = menuHolders[Menu.collect]
            holder?.isSelected = isCollected
            holder?.setWeakened(isCollected)
        }

        /**
         * 获取元素，注册交互
         * -> [flipContainer]
         */
        private fun bindFlipSeek() {
            // Seek progress is a 1-based chapter number, and models index equals progress minus 1.
            // For example, progress 3 with 10 models shows "3/10" and the title of models[2];
            // progress 0 finds no model and shows "-".
            val fragment = fragment ?: return
            val repository = repository ?: return

            val prev = flipContainer.findViewById<View>(R.id.reader_setting_flip_prev)
            val next = flipContainer.findViewById<View>(R.id.reader_setting_flip_next)
            prev.setOnClickListener { onFlipPrevClick(repository, it) }
            next.setOnClickListener { onFlipNextClick(repository, it) }

            val seekBar = flipContainer.findViewById<ReaderSeekBar>(R.id.reader_setting_flip_seek)
            val tipsLayout = findViewById<View>(R.id.novel_reader_setting_flip_tips)
            val tipsTitle =
                tipsLayout.findViewById<TextView>(R.id.novel_reader_setting_flip_tips_title)
            val tipsProgress =
                tipsLayout.findViewById<TextView>(R.id.novel_reader_setting_flip_tips_location)
            seekBar.setOnSeekBarChangeListener(object : SeekBarTouchListener() {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    tipsProgress.text = "$progress/${seekBar.max}"
                    val chapter = repository.models.getOrNull(progress - 1)
                    tipsTitle.text = chapter?.title ?: "-"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    super.onStartTrackingTouch(seekBar)
                    tipsLayout.visibility = VISIBLE
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    super.onStopTrackingTouch(seekBar)
                    tipsLayout.visibility = GONE
                    // Jumps only when dragging ends, and a progress with no model is ignored.
                    val index = seekBar.progress - 1
                    val model = repository.models.getOrNull(index) ?: return
                    // Read before syncLocator so the report can carry the chapter before and after
                    // the jump.
                    val beforeChapterId: String = getKey(presenter?.currentDispatcher?.getPageState())
                    syncLocator(model)
                    ReportUtils.reportEvent("novel_reader#operation_panel#null#write_drag_progress_bar#0") {
                        it.mStr7 = model.novelId
                        it.mStr8 = beforeChapterId
                        it.mStr11 = getKey(model)
                    }
                }
            })
            // One step per chapter, so the maximum equals the model count.
            seekBar.max = repository.models.size
            repository.currentChapterLiveData.observe(fragment) {
                updateFlipProgress(seekBar, it)
            }
        }

        /**
         * Moves to the previous chapter when the repository has one; the report sets mInt1 to 1
         * for previous and 2 for next.
         */
        private fun onFlipPrevClick(repository: NovelReader, view: View) {
            val model = repository.takePrevChapter(null) ?: return
            syncLocator(model)
            ReportUtils.reportEvent("novel_reader#operation_panel#sx_chapter#click#0") {
                it.mInt1 = 1L
            }
        }

        private fun onFlipNextClick(repository: NovelReader, view: View) {
            val model = repository.takeNextChapter(null) ?: return
            syncLocator(model)
            ReportUtils.reportEvent("novel_reader#operation_panel#sx_chapter#click#0") {
                it.mInt1 = 2L
            }
        }

        /**
         * Null models are ignored. The update is posted to the seek bar's message queue, so it
         * runs after the current work.
         */
        private fun updateFlipProgress(seekBar: ReaderSeekBar, model: ReaderModel?) {
            model ?: return
            seekBar.post {
                setSeekProgress(model, seekBar)
            }
        }

        /**
         * A position of 0 maps to progress 1; negative positions leave the bar unchanged.
         */
        private fun setSeekProgress(model: ReaderModel, seekBar: ReaderSeekBar) {
            val position = model.position
            if (position >= 0) {
                seekBar.progress = position + 1
            }
        }

        /**
         * Reloads the stored font size into the bar; installed as onConfigChangedAction by
         * bindMoreSettings.
         */
        private fun resetFontSize(fontSizeSeekbar: ReaderSeekBar) {
            val design = ReaderTypographySetting.loadFontSize()
            fontSizeSeekbar.progress = design
        }

        /**
         * The font-size controls are enabled only when the current model's viewType is 12, and at
         * 40% opacity otherwise. Views are touched only when the enabled state actually changes.
         */
        private fun updateFontSizeEnable(
            fontSizeSeekbar: ReaderSeekBar,
            fontSizeText: View,
            model: NovelReaderModel?
        ) {
            val novelModel = model?.takeIf { it.viewType == 12 }
            val enable = novelModel != null
            if (enable != fontSizeSeekbar.isEnabled) {
                val alpha = if (enable) 1.0f else 0.4f
                fontSizeSeekbar.isEnabled = enable
                fontSizeSeekbar.alpha = alpha
                fontSizeText.isEnabled = enable
                fontSizeText.alpha = alpha
                LogUtil.g(TAG, "UpdateFontSizeBarEnable: enable=$enable")
            }
        }

        /**
         * Null until bindMoreSettings runs, so onConfigChanged does nothing before binding.
         */
        private var onConfigChangedAction: (() -> Unit)? = null
        /**
         * Needs both fragment and presenter. It wires brightness, which is stored and posted as a
         * fraction, and font size, which is cached, posted as typography, and saved when the drag
         * ends.
         */
        private fun bindMoreSettings() {
            val fragment = fragment ?: return
            val presenter = presenter ?: return

            val brightnessSeekBar =
                moreContainer.findViewById<ReaderSeekBar>(R.id.reader_setting_more_brightness_seek)
            val fontSizeSeekbar =
                moreContainer.findViewById<ReaderSeekBar>(R.id.reader_setting_more_font_size_seek)
            val fontSizeText =
                moreContainer.findViewById<View>(R.id.reader_setting_more_font_size_text)

            // Brightness
            brightnessSeekBar.progress = currentBrightness()
            brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBarTouchListener() {
                // Remembers the value when the drag began, for the report sent when it ends.
                private var startProgress: Int = -1

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Example: progress 50 with max 100 posts 0.5 and stores 50.
                    val transform = progress.toFloat() / seekBar.max
                    brightnessLiveData.postValue(transform)
                    setCurrentBrightness(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    super.onStartTrackingTouch(seekBar)
                    startProgress = seekBar.progress
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    super.onStopTrackingTouch(seekBar)
                    val clickScene = when (scene) {
                        ReaderScene.Story -> "story_reader#setting#null#write_adjust_brightness#0"
                        else -> "novel_reader#setting#null#write_adjust_brightness#0"
                    }
                    ReportUtils.reportEvent(clickScene) {
                        it.mInt1 = startProgress.toLong()
                        it.mInt2 = seekBar.progress.toLong()
                    }
                }
            })

            // Font size
            val dispatcher = presenter.currentDispatcher
            // The minimum of 16 applies only on API 26 and above; older versions keep the seek
            // bar's default minimum.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fontSizeSeekbar.min = 16
            }
            fontSizeSeekbar.max = 40
            fontSizeSeekbar.progress =
                ReaderTypographySetting.getCachedFontSize()
            fontSizeSeekbar.setNumericTransformer(ReaderSeekBar.NumericTransformer.DEFAULT)
            fontSizeSeekbar.setOnSeekBarChangeListener(object : SeekBarTouchListener() {
                private var startProgress: Int = -1

                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Acts only on a real change, then builds new typography from the current
                    // value and the new design size.
                    if (progress != ReaderTypographySetting.getCachedFontSize()) {
                        ReaderTypographySetting
                            .setCachedFontSize(progress)
                        val presentValue = typographyLiveData.value
                        val newValue = ReaderTypographySetting
                            .withDesignSize(presentValue, progress)
                        typographyLiveData.postValue(newValue)
                    }
                }

                // While dragging, the locator is held at the current model so the page can be laid
                // out again at the same place.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    super.onStartTrackingTouch(seekBar)
                    startProgress = seekBar.progress
                    val model = dispatcher.getCurrentModel()
                    if (model != null) {
                        val locator = presenter.pageLocator
                        locator.setHoldMode(true)
                        locator.setDestinationFromModel(model)
                    }
                }

                // The size is saved only when the drag ends, and then the hold is released.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    super.onStopTrackingTouch(seekBar)
                    ReaderTypographySetting.saveFontSize()
                    presenter.pageLocator.setHoldMode(false)

                    val clickScene = when (scene) {
                        ReaderScene.Story -> "story_reader#setting#null#write_adjust_font_size#0"
                        else -> "novel_reader#setting#null#write_adjust_font_size#0"
                    }
                    ReportUtils.reportEvent(clickScene) {
                        it.mInt1 = startProgress.toLong()
                        it.mInt2 = seekBar.progress.toLong()
                    }
                }
            })
            // Keeps a reference to this bar so configuration changes can reset it.
            onConfigChangedAction = { resetFontSize(fontSizeSeekbar) }
            dispatcher.getModelLiveData().observe(fragment) {
                updateFontSizeEnable(fontSizeSeekbar, fontSizeText, it)
            }
        }

        /**
         * Called from the layout's onConfigurationChanged.
         */
        fun onConfigChanged() {
            LogUtil.g(TAG, "onConfigChanged")
            onConfigChangedAction?.invoke()
        }

        /**
         * 重新定位到[model]以同步阅读页阅读进度
         */
        fun syncLocator(model: ReaderModel) {
            val presenter = presenter ?: return
            val repositoryValue = repository ?: return
            val isValidChapter = repositoryValue.isValidChapter(model)
            presenter.pageLocator.setDestinationForChapter(model, isValidChapter)
        }
    }

    companion object {
        private const val TAG = "NovelReaderSettingContainerLayout"
    }
}
