/*
 * Shows a consent checkbox beside a line of agreement text whose agreement names are clickable
 * spans that open web pages, and gates a caller's action on that checkbox. updateContentText
 * builds the text at construction and again whenever setCustomPrivacy changes the custom name and
 * URL; a custom name replaces the operator entry. requestAgreement returns true at once when the
 * box is checked. Otherwise it shows a dialog with the same text, whose listener ticks the box and
 * runs the caller's callback when the user agrees. Every link click goes through
 * jumpToPrivacyWebView, which maps a type constant to a URL.
 */
package cn.zenrevik.tingshu.sv.business.login.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import cn.zenrevik.tingshu.sv.component.service.report.ReportUtils
import cn.zenrevik.tingshu.sv.component.service.scheme.SchemeService
import com.tencent.component.utils.LogUtil
import dialog.BridgeCallback
import kk.design.KKTextView
import app.resource.IdRes2
import app.resource.LayoutRes2

/**
 * 登录隐私协议视图：渲染勾选框与协议文字，处理协议点击后的跳转与同意弹窗。
 */
class AuthPrivacyPolicyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Its checked state is the only record of consent; PrivacyDialogListener sets it directly
     * through its owner reference.
     */
    private val checkBox: CheckBox
    private val contentView: KKTextView

    /**
     * setCustomPrivacy keeps these two in step, so both are non-blank or both are null. customName
     * picks the text branch, while customUrl is read only when the link is clicked.
     */
    private var customName: String? = null
    private var customUrl: String? = null

    init {
        clipChildren = false
        clipToPadding = false
        inflate(context, LayoutRes2.login_privacy_policy, this)
        checkBox = findViewById(IdRes2.login_privacy_policy_cb)
        contentView = findViewById(IdRes2.tv_content)
        contentView.setTextColor(Color.BLACK)
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Without LinkMovementMethod the ClickableSpans would still be drawn but would never
        // receive taps.
        contentView.movementMethod = LinkMovementMethod.getInstance()
        // At this point customName is still null, so the first text shows the operator agreement
        // entry.
        updateContentText()
    }

    /**
     * 设置自定义协议的名称和链接；任一为空时两者都清除。
     */
    fun setCustomPrivacy(name: String?, url: String?) {
        LogUtil.g("AuthPrivacyPolicyView", "setCustomPrivacy: name=$name, url=$url")
        // For example, name "A" with url "" clears both, so the text falls back to the operator
        // entry instead of showing a link with no target.
        if (!name.isNullOrBlank() && !url.isNullOrBlank()) {
            customName = name
            customUrl = url
        } else {
            customName = null
            customUrl = null
        }
        // The text must be rebuilt because each span captures the branch that was chosen when the
        // text was built.
        updateContentText()
    }

    /**
     * 设置勾选状态。
     */
    fun setPrivacyChecked(checked: Boolean) {
        checkBox.isChecked = checked
    }

    /**
     * 请求用户同意协议：未同意时弹窗提示，是否继续由弹窗结果决定。
     * @param allowedCallback 用户在弹窗中同意后的回调。
     * @return 用户是否已经同意
     */
    fun requestAgreement(allowedCallback: () -> Unit): Boolean {
        // A checked box counts as consent, so no dialog is shown and no exposure is reported.
        if (checkBox.isChecked) return true

        val protocolText = SpannableStringBuilder("已阅读并同意")
        appendClickableText(protocolText, "用户协议", false) {
            openUserAgreement()
        }
        protocolText.append("和")
        appendClickableText(protocolText, "隐私协议", false) {
            openPrivacyPolicy()
        }
        protocolText.append("以及")
        // This is the same branch as in updateContentText, so the dialog lists the same agreements
        // as the inline text.
        if (customName.isNullOrBlank()) {
            appendClickableText(protocolText, "运营商服务协议", false) {
                openOperatorAgreement()
            }
            protocolText.append(",运营商将对你提供的手机号进行验证")
        } else {
            appendClickableText(protocolText, customName!!, false) {
                openCustomPrivacy()
            }
        }
        val dialog = BridgeCallback(context, 1)
        dialog.setMessage(protocolText)
        // The listener holds this view so that agreeing can tick the checkbox before the callback
        // runs.
        dialog.setListener(PrivacyDialogListener(dialog, this, allowedCallback))
        dialog.show()
        ReportUtils.reportEvent("login_page#agreement_pop#null#exposure#0")
        // A false result tells the caller to stop; it can continue only through allowedCallback,
        // after the user agrees.
        return false
    }

    /**
     * 更新底部协议文案，使“用户协议”“隐私协议”“运营商协议”或自定义协议可点击并跳转。
     */
    private fun updateContentText() {
        val protocolText = SpannableStringBuilder("已阅读并同意")
        appendClickableText(protocolText, "用户协议", false) {
            openUserAgreement()
        }
        protocolText.append("和")
        appendClickableText(protocolText, "隐私协议", false) {
            openPrivacyPolicy()
        }
        protocolText.append("以及")
        if (customName.isNullOrBlank()) {
            appendClickableText(protocolText, "运营商服务协议", false) {
                openOperatorAgreement()
            }
            protocolText.append(",运营商将对你提供的手机号进行验证")
        } else {
            appendClickableText(protocolText, customName!!, false) {
                openCustomPrivacy()
            }
        }
        // 末尾追加一个零宽空格
        protocolText.append("\u200b")
        contentView.text = protocolText
    }

    /**
     * 在文本构建器中追加可点击协议片段。
     * @param builder 已拼接的协议文本
     * @param text   当前片段文字
     * @param plain  true 时使用默认链接样式，false 时去掉下划线并着橙色
     * @param listener 点击回调
     */
    private fun appendClickableText(
        builder: SpannableStringBuilder,
        text: String,
        plain: Boolean,
        listener: View.OnClickListener,
    ) {
        // start and end enclose only the newly appended piece. For example, a builder of length 6
        // plus the 4-character "用户协议" gives a span from 6 to 10. EXCLUSIVE_EXCLUSIVE keeps later
        // appends such as "和" outside the span.
        val start = builder.length
        builder.append(text)
        val end = builder.length
        builder.setSpan(PrivacyClickSpan(listener, plain), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 协议文字的点击区域。
     * @param listener 点击回调。
     * @param plain true 时使用默认链接样式，false 时去掉下划线并着橙色。
     */
    private class PrivacyClickSpan(
        private val listener: View.OnClickListener,
        private val plain: Boolean,
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            // This drops any click the widget has already queued, so a tap on a span is not
            // handled a second time as a plain view click.
            widget.cancelPendingInputEvents()
            listener.onClick(widget)
        }

        override fun updateDrawState(paint: TextPaint) {
            // Every call in this file passes false, so in practice only the orange, non-underlined
            // branch runs.
            if (plain) {
                super.updateDrawState(paint)
            } else {
                paint.isUnderlineText = false
                paint.color = Color.parseColor("#FF6321")
            }
        }
    }

    /**
     * 打开 WebView 跳转到不同页面。
     * @param privacyType 协议类型：1 用户协议、2 隐私协议、3 运营商协议、4 自定义协议
     */
    private fun jumpToPrivacyWebView(privacyType: Int) {
        LogUtil.g("AuthPrivacyPolicyView", "jumpToPrivacyWebView: privacyType=$privacyType")
        // Any other type returns without navigating. TYPE_CUSTOM gives null when no custom
        // agreement is set, and the blank check below stops that case too.
        val url = when (privacyType) {
            TYPE_USER_AGREE -> USER_AGREE_URL
            TYPE_PRIVACY -> PRIVACY_URL
            TYPE_OPERATOR -> OPERATOR_AGREE_URL
            TYPE_CUSTOM -> customUrl
            else -> return
        }
        if (url.isNullOrBlank()) return
        SchemeService.get().startWeb(null, url)
    }

    private fun openUserAgreement() {
        jumpToPrivacyWebView(TYPE_USER_AGREE)
    }

    /**
     * This and openOperatorAgreement are public, unlike the user and custom openers, so code
     * outside the class can open these pages directly.
     */
    fun openPrivacyPolicy() {
        jumpToPrivacyWebView(TYPE_PRIVACY)
    }

    fun openOperatorAgreement() {
        jumpToPrivacyWebView(TYPE_OPERATOR)
    }

    private fun openCustomPrivacy() {
        jumpToPrivacyWebView(TYPE_CUSTOM)
    }

    companion object {
        /**
         * These values serve only as keys inside jumpToPrivacyWebView.
         */
        private const val TYPE_USER_AGREE = 1
        private const val TYPE_PRIVACY = 2
        private const val TYPE_OPERATOR = 3
        private const val TYPE_CUSTOM = 4
        private const val USER_AGREE_URL = "https://links.example/r/1O2N"
        private const val PRIVACY_URL = "https://links.example/r/9fvC"
        private const val OPERATOR_AGREE_URL = "https://links.example/r/81Rx"
    }

    private class PrivacyDialogListener(
        private val dialog: BridgeCallback,
        private val owner: AuthPrivacyPolicyView,
        private val callback: () -> Unit,
    ) : BridgeCallback.Listener {

        /**
         * Agreeing reports the choice, ticks the box and then runs the callback, so a later
         * requestAgreement call returns true without a dialog.
         */
        override fun onClick(v: View?) {
            dialog.dismiss()
            ReportUtils.reportEvent("login_page#agreement_pop#null#click#0") { it.mStr1 = "agree_login" }
            dialog.dismiss()
            owner.checkBox.isChecked = true
            callback.invoke()
        }

        /**
         * Declining only reports the choice and closes the dialog; the box stays unchecked and the
         * callback never runs.
         */
        override fun onCancel(v: View?) {
            ReportUtils.reportEvent("login_page#agreement_pop#null#click#0") { it.mStr1 = "disagree" }
            dialog.dismiss()
        }
    }
}
