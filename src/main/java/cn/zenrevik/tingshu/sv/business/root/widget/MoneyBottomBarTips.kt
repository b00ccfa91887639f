/*
 * Shows a money-task tip bubble with guide or completion text and an optional award button.
 * bindFragment subscribes to the service's taskModelData and tipsData for the fragment's lifetime.
 * TASK_TOAST and TASK_COMPLETE models go to applyTaskState, and every other state hides the
 * bubble. tipsData switches visibility directly. applyTaskState also sets
 * onClickReceiveAwardListener, and the button forwards its clicks to that listener. The service
 * reference is only set by bindFragment, so without that call the completion click skips the
 * presenter's hideTips.
 */
package cn.zenrevik.tingshu.sv.business.root.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.money.task2.MoneyBottomBarTaskModel
import app.resources3.LayoutIds
import app.resources3.ViewIds
import app.runtime.LifecycleDispatcher
import cn.zenrevik.tingshu.sv.business.root.bottombar.money.MoneyBottomBarServiceImpl
import cn.zenrevik.tingshu.sv.business.root.data.MoneyBottomBarTaskState
import cn.zenrevik.tingshu.sv.component.service.account.AccountService
import cn.zenrevik.tingshu.sv.component.service.evvivo.EvvivoService
import com.tencent.component.utils.LogUtil
import kk.design.KKTextView
import kk.design.layout.KKArrowLayout

class MoneyBottomBarTips @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : KKArrowLayout(context, attrs, defStyleAttr) {

    var onClickReceiveAwardListener: View.OnClickListener? = null

    /**
     * Kept so the completion click can reach presenterFor().
     */
    private var bottomBarService: MoneyBottomBarServiceImpl? = null

    private lateinit var contentTv: KKTextView
    private lateinit var receiveAwardTv: KKTextView

    init {
        inflate(context, LayoutIds.root_money_task_tips_layout, this)

        contentTv = requireViewById(ViewIds.contentTv)
        receiveAwardTv = requireViewById(ViewIds.receiveAwardTv)
        setThemeMode(2)
        receiveAwardTv.setOnClickListener { view -> onClickReceiveAward(view) }
        // The button starts hidden and only setAwardEvvivoUrl shows it.
        receiveAwardTv.visibility = GONE
    }


    fun hideTips() {
        // The early return keeps repeated hide calls from logging again.
        if(visibility == GONE){
            return
        }
        LogUtil.a(TAG, "hideTips")
        visibility = GONE
    }

    fun bindFragment(fragment: Fragment, bottomBarService: MoneyBottomBarServiceImpl?){
        this.bottomBarService = bottomBarService
        bottomBarService?.apply {
            taskModelData.observe(fragment){model ->
                model ?: return@observe
                when (model.state) {
                    MoneyBottomBarTaskState.TASK_TOAST, MoneyBottomBarTaskState.TASK_COMPLETE -> {
                        applyTaskState(model, model.state)
                    }
                    else -> {
                        hideTips()
                    }
                }
            }
            // A later emission on either stream overrides the visibility the other one set.
            tipsData.observe(fragment){tipsModel ->
                visibility = if(tipsModel.isShow){
                    VISIBLE
                }else{
                    GONE
                }
            }
        }
    }

    fun showEvvivoAwardPage(jumpUrl: String?){
        LogUtil.g(TAG, "showEvvivoAwardPage: url = $jumpUrl")
        // A logged-out user is sent to login even when a URL is present, so the page is not opened
        // in that case.
        if(!AccountService.instance.isLoggedIn){
            AccountService.instance.gotoLogin(null)
        }else if(jumpUrl != null){
            // as? yields null when the current activity is not an AppCompatActivity, and that null
            // is passed on.
            EvvivoService.getEvvivoService().openHalfEvvivo(LifecycleDispatcher.getInstance().currentActivity as? AppCompatActivity, jumpUrl)
        }
    }

    internal fun onClickReceiveAward(view: View){
        onClickReceiveAwardListener?.onClick(view)
    }

    fun applyTaskState(model: MoneyBottomBarTaskModel, state: MoneyBottomBarTaskState){
        var action: View.OnClickListener? = null
        when(state){
            MoneyBottomBarTaskState.TASK_TOAST -> {
                visibility = VISIBLE
                receiveAwardTv.visibility = GONE
                setContentTv(model.guideText)
            }
            // Unlike TASK_TOAST, this branch leaves the bubble's own visibility unchanged.
            MoneyBottomBarTaskState.TASK_COMPLETE -> {
                setContentTv(model.completeText)
                setAwardEvvivoUrl(model.jumpUrl)
                // The lambda captures this model, so a later click uses this jumpUrl, not a newer
                // one.
                action = OnClickListener { view ->
                    showEvvivoAwardPage(model.jumpUrl)
                    bottomBarService?.presenterFor()?.hideTips(true, true)
                }
            }
            else -> {

            }
        }
        onClickReceiveAwardListener = action
    }

    private fun setAwardEvvivoUrl(jumpUrl: String?){
        // The button hides for a null or empty URL. Anonymous users get the login label, because
        // showEvvivoAwardPage sends them to login first.
        if(jumpUrl.isNullOrEmpty()){
            receiveAwardTv.visibility = GONE
        }else if(!AccountService.instance.isLoggedIn){
            receiveAwardTv.text = "登录赚钱"
            receiveAwardTv.visibility = VISIBLE
        }else{
            receiveAwardTv.text = "点击领奖"
            receiveAwardTv.visibility = VISIBLE
        }
    }

    /**
     * A null text keeps the previous content rather than blanking it.
     */
    private fun setContentTv(text: String?){
        text?.let {
            contentTv.text = it
        }
    }


    companion object {
        private const val TAG = "MoneyTips"
    }
}
