/*
 * Shows a privacy consent dialog once, when the install manager reports a first install and no
 * install-tag file exists. The dialog text is built from HTML, and every URLSpan in it is swapped
 * for a PrivacyLinkSpan, which opens the link through ACTION_VIEW and draws it in a custom colour.
 * The agree option clears the first-install flag, passes true to the callback and dismisses the
 * dialog. The basic-mode option passes false. The return value tells the caller whether a dialog
 * was shown, so the callback only fires in that case.
 */
package app.privacy

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.LineHeightSpan
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.AppContextHolder2
import app.filepath.InstallTagManager
import app.legal.LegalUrls
import cn.zenrevik.tingshu.lite.R
import com.tencent.component.utils.LogUtil
import kk.design.dialog.Dialog
import kk.design.dialog.DialogOption
import java.io.File

/**
 * 首次安装时的隐私协议弹窗。
 */
object PrivacyDialogWrapper {
    /**
     * @param context
     * @param callback 用户选择后的回调，true 代表同意使用，false 代表使用基本功能。
     * @return 是否弹出了弹窗
     */
    fun showPrivacyDialog(context: Context, callback: (Boolean) -> Unit): Boolean {
        val firstInstall = isFirstInstall()
        LogUtil.g("PrivacyDialogWrapper", "showPrivacyDialog, isFirstInstallOrNewDevice: $firstInstall")
        if (firstInstall) {
            // The stored state says first install, but the tag file already exists, so the flag is
            // cleared to match the file and no dialog is shown.
            if (File(InstallTagManager.INSTANCE.getInstallTagFilePath()).exists()) {
                //记录标志的文件存在
                LogUtil.g("PrivacyDialogWrapper", "showPrivacyDialog -> sp failed, but file exits.")
                setFirstInstallFlag(false)
                return false
            }
            val privacyPolicyUrl: String? = LegalUrls.getPrivacyPolicyUrl()
            val servicePolicyUrl = LegalUrls.getServicePolicyUrl()
            val childPrivacyUrl = LegalUrls.getChildPrivacyUrl()
            LegalUrls.prefetch()
            val textHtml: Spanned = Html.fromHtml(
                "感谢您选择使用全民短剧！<br/>" +
                        "在使用我们的服务前，请您阅读<a href=\"" + privacyPolicyUrl + "\">《隐私保护指引》</a>、" +
                        "<a href=\"" + childPrivacyUrl + "\">《儿童隐私保护指引》</a>、" +
                        "<a href=\"https://links.example/third-party-list\">《第三方信息共享清单》</a>和" +
                        "<a href=\"" + servicePolicyUrl + "\">《服务许可协议》</a>的全部内容，" +
                        "了解您的个人信息的使用情况与自主选择的权利。<br/>" +
                        "我们将严格按照协议指引为您提供服务，并以先进的安全技术全天候24小时为您的隐私保驾护航。" +
                        "点击“同意”即表示您已阅读并同意全部条款。",
            )
            val builder = SpannableStringBuilder(textHtml)

            //找到所有URLSpan，并替换为下面自定义的那个span。
            val urlSpans =
                builder.getSpans(0, textHtml.length, URLSpan::class.java)
            // getSpans returns an array snapshot, so adding and removing spans inside the loop
            // does not disturb the iteration.
            for (span in urlSpans) {
                replaceUrlSpan(builder, span, context)
            }
            val dialog = Dialog.builder(context, 12)
                .setTitle("用户协议及隐私保护")
                .addStyledText(builder)
                .addOption(AgreeButtonOption { dialog, which, data ->
                    setFirstInstallFlag(false)
                    // The flag is cleared before the callback runs, so a later isFirstInstall
                    // check made from inside the callback already sees false.
                    callback.invoke(true)
                    dialog.dismiss()
                })
                .addOption(BasicModeButtonOption(PrivacyChoiceListener(callback)))
                .setCancelableWithListener(false, { dialog -> onPrivacyCancel(dialog) })
                .setOnDismissListener { dialog: DialogInterface? -> onPrivacyDismiss(dialog) }
                .create()
            dialog.show()
            return true
        }
        return false
    }

    /**
     * Enlarges each covered line to 1.4 times its font height, keeping the descent and pushing the
     * ascent further up. It is attached only when replaceUrlSpan is called with isServiceAgreement
     * true.
     */
    class CompactLineHeightSpan : LineHeightSpan {
        override fun chooseHeight(
            text: CharSequence?,
            start: Int,
            end: Int,
            spanstartv: Int,
            v: Int,
            fm: Paint.FontMetricsInt?
        ) {

            if (fm == null) {
                return
            }

            val originHeight = fm.descent - fm.ascent //ascent为负数
            // Guards against degenerate metrics, where scaling would produce a zero or inverted
            // line.
            if (originHeight <= 0) {
                return
            }

            val defaultLineSpacingMultiplier = 1.0f
            val defaultMargin = 0.4f

            // Worked example: with ascent -30 and descent 10, originHeight is 40 and realHeight is
            // 56.
            val realHeight = (defaultMargin + defaultLineSpacingMultiplier) * originHeight
            // The factor reduces to the multiplier of 1.0, so the descent stays at 10 in the
            // example.
            fm.descent = Math.round(fm.descent * (defaultLineSpacingMultiplier * originHeight / originHeight))
            fm.ascent = fm.descent - realHeight.toInt()
            return
        }
    }


    private fun onPrivacyCancel(dialog: DialogInterface?) {

    }

    private fun onPrivacyDismiss(dialog: DialogInterface?) {

    }

    fun isFirstInstall(): Boolean {
        return InstallTagManager.INSTANCE.isFirstInstall()
    }

    /**
     * Only ever called with false here, to record that the consent step is finished.
     */
    fun setFirstInstallFlag(flag: Boolean) {
        return InstallTagManager.INSTANCE.setFirstInstall(flag)
    }

    /**
     * 同意按钮的 Option。
     */
    class AgreeButtonOption(listener: DialogOption.OptionClickListener?) :
        DialogOption.TextDialogOption(
            -1,
            "同意",
            listener
        ) {
        /**
         * Restyles the agree button as a full-width filled button with white text, after the base
         * class has bound its views.
         */
        override fun onViewsBound(firstView: TextView?, secondView: TextView?) {
            super.onViewsBound(firstView, secondView)
            if (firstView == null) {
                return
            }
            firstView.background =
                ContextCompat.getDrawable(AppContextHolder2.getAppContext(), R.drawable.bg_phone_login_focus)
            val layoutParams = firstView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            firstView.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * 进入基本模式的弹窗 Option。
     */
    class BasicModeButtonOption(listener: PrivacyChoiceListener?) :
        DialogOption.TextDialogOption(
            -2,
            "不同意，进入基本功能模式",
            listener
        ) {
        /**
         * Turns the basic-mode option into a plain, smaller, half-transparent text link, so it
         * reads as secondary to the agree button.
         */
        override fun onViewsBound(firstView: TextView?, secondView: TextView?) {
            super.onViewsBound(firstView, secondView)
            if (firstView == null) {
                return
            }
            firstView.background = null
            firstView.typeface = Typeface.DEFAULT
            firstView.setTextColor(Color.parseColor("#CC000000"))
            firstView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            firstView.alpha = 0.5f
        }
    }

    /**
     * Reports a refusal by passing false to the callback. Unlike the agree option, it does not
     * change the first-install flag, so the dialog will show again on the next check.
     */
    class PrivacyChoiceListener(private val function: (Boolean) -> Unit) :
        DialogOption.OptionClickListener {

        override fun onOptionClick(
            dialog: DialogInterface,
            which: Int,
            data: Any?
        ) {
            function.invoke(false)
        }
    }

    /**
     * 把协议内容里的 URLSpan 替换为自定义的可点击 Span。
     */
    fun replaceUrlSpan(
        builder: SpannableStringBuilder,
        urlSpan: URLSpan,
        context: Context,
        isServiceAgreement: Boolean = false
    ) {
        // The range and flags are copied from the original span, so the replacement covers exactly
        // the same text and behaves the same when that text is edited.
        val start = builder.getSpanStart(urlSpan)
        val end = builder.getSpanEnd(urlSpan)
        val flags = builder.getSpanFlags(urlSpan)
        val newSpan = PrivacyLinkSpan(urlSpan, context, isServiceAgreement)

        if (isServiceAgreement) {
            // The line-height span is placed on the same range as the link, so only the lines
            // holding the link text are enlarged.
            builder.setSpan(CompactLineHeightSpan(), start, end, flags)
        }
        builder.setSpan(newSpan, start, end, flags)
        // Removing the original URLSpan leaves the custom span as the only link span on that
        // range.
        builder.removeSpan(urlSpan)
    }

    /**
     * 点击后通过 ACTION_VIEW 打开链接的 Span。
     */
    class PrivacyLinkSpan(
        private val span: URLSpan,
        private val context: Context,
        private val isServiceAgreement: Boolean
    ) :
        ClickableSpan() {
        override fun onClick(view: View) {
            // Only the privacy-policy URL is logged by name. Every other link, including the
            // child-privacy and third-party links, falls into the service-policy log line.
            if (LegalUrls.getPrivacyPolicyUrl() == span.url) {
                LogUtil.g("PrivacyDialogWrapper", "onClick: getPrivacyPolicyUrl")
            } else {
                LogUtil.g("PrivacyDialogWrapper", "onClick: getServicePolicyUrl")
            }
            // If no app can handle the URI, the exception is caught and logged, so tapping the
            // link does nothing rather than crashing.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(span.url)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                LogUtil.g("PrivacyDialogWrapper", "catch ActivityNotFoundException")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // The base class applies the default link colour and underline first. Both branches
            // then override them, so links are never underlined.
            super.updateDrawState(ds)
            if (isServiceAgreement) {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#7f111111")
            } else {
                ds.isUnderlineText = false
                ds.color = Color.parseColor("#FF511C")
            }
        }
    }
}
