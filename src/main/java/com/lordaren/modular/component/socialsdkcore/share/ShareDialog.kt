/*
 * Bottom dialog that lists share targets in a horizontal RecyclerView and shares shareObj to the
 * tapped one through ShareManager. onCreate sets the content layout, finds the recycler view and
 * then calls initView, which wires the adapter, tap handling and cancel reporting; show restyles
 * the window afterwards. A tap dismisses the dialog, notifies the optional item-click listener and
 * calls doShare, whose result, like a cancel, reaches the ShareStateListener. Subclasses change
 * the layouts, items, recycler view, adapter or dim amount by overriding the open getters.
 */
package com.lordaren.modular.component.socialsdkcore.share

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sharestate.ShareStateListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.component.utils.LogUtil
import com.lordaren.modular.common.base.util.ToastUtil
import com.lordaren.modular.component.socialsdkcore.manager.ShareManager
import com.lordaren.modular.component.socialsdkcore.model.ShareObj
import kk.design.dialog.ImmersionDialog
import shareres.ShareIdRes
import shareres.ShareLayoutRes
import social.ShareResult
import app.res3.ShareStyleRes

open class ShareDialog(
    context: Context,
    private val shareObj: ShareObj,
    private val listener: ShareStateListener?
) : ImmersionDialog(context, ShareStyleRes.DialogWindowAnimBottomIn) {

    companion object {
        const val TAG = "ShareDialog"
        const val CONTACT_PEOPLE = 0
        const val HONGNIANG_GROUP = 1
    }

    private val mContext: Context = context

    private var onShareItemClickListener: OnShareItemClickListener? = null

    private var shareRecyclerView: RecyclerView? = null

    private fun initParam() {}

    /**
     * getShareItems returns this same list instance, built once per dialog from the shared
     * ShareItem constants.
     */
    private val defaultItems = mutableListOf(
        ShareItem.weixin(),
        ShareItem.friendsCircle(),
        ShareItem.qq(),
        ShareItem.qqZone(),
        ShareItem.weibo(),
        ShareItem.copyLink()
    )

    interface OnShareItemClickListener {
        fun onItemClick(position: Int, item: ShareItem?)
    }

    /**
     * Prepares shareObj for the chosen target before sharing. Target 309 (COPY_LINK) copies the
     * URL into the copy text. Target 302 (WEIXIN) takes its title from the wxMiniTitle extra when
     * present, and every other target turns wx mini mode off. These changes stay on shareObj, so a
     * later share from the same dialog sees them.
     */
    open fun doShare(shareItem: ShareItem?) {
        if (shareItem == null) {
            LogUtil.g(TAG, "shareItem is null")
            return
        }
        val target = shareItem.shareTarget
        LogUtil.g(TAG, "click share to $target")
        if (target == 309) {
            shareObj.setCopyText(shareObj.getUrl())
        }
        when (target) {
            302 -> {
                //有wxMiniTitle时替换微信分享的标题
                if (shareObj.getExtras() != null
                    && shareObj.getExtras().containsKey("wxMiniTitle")
                ) {
                    shareObj.setTitle((shareObj.getExtras().getString("wxMiniTitle")))
                }
            }
            else -> {
                shareObj.setWxMiniEnabled(false)
            }
        }

        // A non-Activity context yields a null activity. Exceptions thrown by ShareManager.share
        // are logged and swallowed, and the listener then gets no result.
        val activity = mContext as? Activity
        try {
            ShareManager.share(target, shareObj, activity, { context: Context?, shareResult: ShareResult ->
                val error = shareResult.error

                // Error codes "0" and "118" produce no toast; every result, error or not, is still
                // logged and passed to the listener.
                if (error != null
                    && error.getErrorCode() != "0"
                    && error.getErrorCode() != "118"
                ) {
                    ToastUtil.show("分享失败" + error.getErrorDesc())
                }
                LogUtil.g(
                    TAG, "shareResult target=${shareResult.target} state=${shareResult.state}" + " error=${error?.toString()}"
                )
                listener?.onState(context, shareResult)
            })
        } catch (e: Exception) {
            LogUtil.g(TAG, "doShare: Exception = $e")
        }
    }

    open fun initView() {
        val adapter = getAdapter()
        // The dialog is dismissed before the share starts. A row whose data is not a ShareItem
        // yields null, which the item listener still receives and doShare only logs.
        adapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
            val item = if (adapter.getItem(position) is ShareItem) {
                adapter.getItem(position) as ShareItem
            } else {
                null
            }
            onShareItemClickListener?.onItemClick(position, item)
            doShare(item)
        }
        getShareRecyclerView()?.run {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            setAdapter(adapter)
            clipToPadding = false
        }
        // Only a cancel reports ShareResult.ofCancel; the dismiss after an item tap does not
        // trigger this listener.
        setOnCancelListener {
            LogUtil.g(TAG, "cancel share dialog")
            listener?.onState(mContext, ShareResult.ofCancel(0, shareObj))
        }

        LogUtil.g(TAG, "show share dialog")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentLayoutResId())
        shareRecyclerView = findViewById(ShareIdRes.share_recycler_view)

        initParam()
        initView()
    }

    override fun show() {
        super.show()
        // On every show, the window attributes are edited in place and written back: the dialog
        // sits at the bottom at full width and content height, with no decor padding, the
        // bottom-in animation and a dim of getWindowDimAmount.
        window?.run {
            attributes?.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                decorView?.setPadding(0, 0, 0, 0)
                setWindowAnimations(ShareStyleRes.DialogWindowAnimBottomIn)
                dimAmount = getWindowDimAmount()
                addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window?.attributes = this
                setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    open fun getAdapter(): BaseQuickAdapter<ShareItem, BaseViewHolder> {
        return ShareAdapter(getShareItemLayoutResId(), getShareItems())
    }

    open fun getContentLayoutResId(): Int = ShareLayoutRes.share_content_layout

    @LayoutRes
    open fun getShareItemLayoutResId(): Int = ShareLayoutRes.item_share_social

    open fun getShareItems(): MutableList<ShareItem> {
        return defaultItems
    }

    open fun getShareRecyclerView(): RecyclerView? = shareRecyclerView

    open fun getWindowDimAmount(): Float = 0.5f // 背景遮蔽透明度

    fun setOnShareItemClickListener(clickListener: OnShareItemClickListener) {
        onShareItemClickListener = clickListener
    }
}
