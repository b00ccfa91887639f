/*
 * Shows a debug menu as a two-column grid and opens the chosen tool when an entry is tapped.
 * menuItems drives both the adapter and onClick, so a grid position indexes the same array in both
 * places. An entry with neither target nor path is drawn with the title layout and acts as a
 * section header or blank filler. Tapping an entry with a non-empty path navigates there through
 * Router. Entries without a path are matched by title for the feedback and scheme actions.
 */
package cn.zenrevik.tingshu.sv.business.debug

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.zenrevik.tingshu.sv.business.debug.databinding.DemoMainLayoutBinding
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService

import com.alibaba.android.arouter.facade.annotation.Route
import com.lordaren.modular.component.framework.ui.BaseActivity

import com.lordaren.modular.component.service.feedback.IFeedBackService

import router.Router

import ui.resources.LayoutIds
import ui.resources.ViewIds

/**
 * Registers this activity under this path with ARouter.
 */
@Route(path = "/business_debug/debug")
class DebugActivity : BaseActivity() , View.OnClickListener{
    /**
     * Set in onCreate; onClick reads it to map a tapped view back to its position.
     */
    lateinit var binding:DemoMainLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DemoMainLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Two columns: each header is followed by a blank entry, so "基础组件" at 0 and "" at 1 fill
        // one row, and the next entry starts a new row.
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                return menuItems.size
            }

            override fun getItemViewType(position: Int): Int {
                val item = menuItems[position]
                // The layout resource id doubles as the view type, and onCreateViewHolder inflates
                // it directly.
                return if (item.target == null && item.path == null) LayoutIds.demo_main_item_title else LayoutIds.demo_main_item
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val inflate = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
                // Every item view gets the activity as listener, headers included. Header taps
                // reach onClick, but they have no path and their title matches neither special
                // case, so nothing happens.
                inflate.setOnClickListener(this@DebugActivity)
                return object : RecyclerView.ViewHolder(inflate) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val menuItem = menuItems[position]

                // The safe call leaves the text unset when a layout lacks that view.
                holder.itemView.findViewById<TextView>(ViewIds.txt_title)?.text = menuItem.mTitle
                holder.itemView.findViewById<TextView>(ViewIds.txt_description)?.text = menuItem.mDescription

            }
        }

    }

    /**
     * Initialised as a property at construction, before onCreate builds the adapter that reads it.
     * Order matters, because onClick indexes it by adapter position.
     */
    private val menuItems: Array<MenuItem2> = arrayOf(
        MenuItem2("基础组件", ""),
        MenuItem2("", ""),
        MenuItem2("文件下载", "unifydownloader",null, "/business_debug/downloader"),
        MenuItem2("", ""),
        MenuItem2("业务组件", ""),
        MenuItem2("", ""),
        MenuItem2("登录", "qq、wx、weibo、wns",null, "/business_debug/login"),
        MenuItem2("分享", "qq、wx、朋友圈、weibo、qzone",null, "/business_debug/share"),
        MenuItem2("图片上传", "upload组件", null,"/photo/upload"),
        MenuItem2("Evvivo", "基于bridge混合开发", null,"/evvivoComponent/debug"),
        MenuItem2("Privacy", "隐私合规",null, "/business_debug/privacy"),
        MenuItem2("Upgrade", "升级组件", null,"/business_debug/upgrade"),
        MenuItem2("comment", "评论组件", null,"/business_debug/comment"),
        MenuItem2("elbetix", "web跳转组件", null,"/business_debug/elbetix"),
        MenuItem2("", ""),
        MenuItem2("业务模块", ""),
        MenuItem2("", ""),
        MenuItem2("scan", "扫码", null,"/business_scan/scanAct"),
        MenuItem2("feedback", "用户反馈",null, ""),
        MenuItem2("scheme处理", "schema跳转",null, "/business_debug/schema"),
        MenuItem2("wnsdebug", "wns环境切换",null, "/business_wns_debug/wnsDebugAct"),
        MenuItem2("adSetting", "广告调试",null, "/business_ad/setting"),
        MenuItem2("短剧调试", "短剧调试",null, "/business_debug/movie"),
        MenuItem2("小说调试","小说调试页面",null, "/business_novel/debug/activity")
        )

    class MenuItem2 @JvmOverloads constructor(
        val mTitle: String,
        val mDescription: String,
        val target: String? = null,
        val path: String? = null
    )

    override fun onClick(v: View) {
        val pos = binding.recyclerView.getChildAdapterPosition(v)
        val item = menuItems[pos]
        // TextUtils.isEmpty is true for both null and "", so "feedback", whose path is "", falls
        // through to the title checks.
        if (!TextUtils.isEmpty(item.path)) {
            val rootPostCard = Router.getInstance().build(item.path)
            if (item.target != null) {
                // Every current entry passes a null target, so this extra is never added for them.
                rootPostCard.withString("target_fragment", item.target)
            }
            rootPostCard.navigation()
        } else {
            // Matched on the displayed title, so renaming "feedback" or "scheme处理" in menuItems
            // disables these actions.
            if (item.mTitle == "feedback") {
                val treeholeIntegrate =
                    Router.getInstance().navigation(IFeedBackService::class.java)
                treeholeIntegrate?.showFeedbackPage()
            } else if (item.mTitle == "scheme处理") {
                val scheme =
                    "qmdj://deeplink.example?action=rootTab&tab=home&innerScheme=qmdj%3A%2F%2Fdeeplink.example%3Faction%3Dhippyview%26url%3Dhttps%253A%252F%252Fwebapp.example%253Fhippy%253DvMissionFloat%2526useLocal%253D1"
                // Hands a fixed nested deep link to SchemeService.canHandle. The inner scheme is
                // percent-encoded once more at each level of nesting.
                SchemeService.get().canHandle(scheme)
            }
        }
    }
}
