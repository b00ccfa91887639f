/*
 * Shows a one-time beginner guide over the reader by inflating a ViewStub. bind subscribes this
 * observer to the presenter's model LiveData for the fragment's lifecycle and records the reader
 * scene. Each model update in the default view type may inflate the guide, which logs an exposure
 * event for the scene. Tapping the guide removes it and increments a global persisted counter,
 * which keeps it from showing again.
 */
package cn.zenrevik.tingshu.sv.business.novel.pages.reader.widget.helper

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.lifecycle.Observer

import app.prefs.spOfGlobalInt

import cn.zenrevik.tingshu.sv.business.novel.pages.reader.core.NovelReaderPresenter
import cn.zenrevik.tingshu.sv.business.novel.pages.reader.data.NovelReaderModel
import cn.zenrevik.tingshu.sv.business.reader.core.ReaderScene
import cn.zenrevik.tingshu.sv.common.app.SvFragment
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils

import com.tencent.component.utils.LogUtil

class NovelReaderGuideHelper(private val mViewStub: ViewStub) : Observer<NovelReaderModel?> {

    /**
     * Selects the exposure event name and stays Unknown until bind assigns it.
     */
    private var scene = ReaderScene.Unknown

    private fun showGuide() {
        try {
            // Inflating replaces the stub in its parent and works only once; a repeat call throws
            // and is logged by the catch below.
            val guideView = mViewStub.inflate()
            guideView.visibility = View.VISIBLE
            guideView.setOnClickListener {
                hideGuide(guideView)
            }
            LogUtil.info(TAG, "showGuide")

            // stat
            val actName = when (scene) {
                ReaderScene.Novel -> "novel_reader#beginners_guide#null#exposure#0"
                ReaderScene.Story -> "story_reader#beginners_guide#null#exposure#0"
                else -> "unknown_reader#beginners_guide#null#exposure#0"
            }
            ReportUtils.reportEvent(actName)
        } catch (e: Exception) {
            LogUtil.error(TAG, "show error", e)
        }
    }

    private fun hideGuide(guideView: View) {
        val parent = guideView.parent
        // After the first removal the parent is null, so repeated taps do not increment the
        // counter again.
        if (parent is ViewGroup) {
            parent.removeView(guideView)
            LogUtil.info(TAG, "hideGuide")

            // 更新看过的次数
            var visibleSize by spOfGlobalInt(KEY_VISIBLE_SIZE, 0)
            // The delegate writes the new value to global preferences, so it persists beyond this
            // screen.
            visibleSize = visibleSize + 1
        }
    }

    fun bind(fragment: SvFragment, presenter: NovelReaderPresenter) {
        presenter.currentDispatcher.getModelLiveData().observe(fragment, this)
        this.scene = presenter.getScene()
    }

    override fun onChanged(model: NovelReaderModel?) {
        if (model == null) return
        // Once inflated, the stub is detached from its parent, so later model updates cannot
        // inflate it again.
        if (model.isDefaultViewType() && mViewStub.parent is ViewGroup) {
            val visibleSize by spOfGlobalInt(KEY_VISIBLE_SIZE, 0)
            // With a stored count of 0 the guide shows; after one dismissal the count is 1 and it
            // stays hidden.
            if (visibleSize < 1) {
                // 默认模式 第一次 显示引导
                showGuide()
            }
        }
    }

    companion object {
        private const val TAG = "NovelReaderGuideView"
        private const val KEY_VISIBLE_SIZE = "NovelReaderGuideVisibleSize"
    }
}
