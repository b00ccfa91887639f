/*
 * A debug page where the user types a target into a text area and taps "jump". Text starting with
 * "http" or "qmkg" goes to the bridge module's jumpToUrl, and any other text opens a page by that
 * name. The typed text lives in jumpText: the TextArea's textDidChange handler keeps it current,
 * created() restores it from shared preferences, and the jump button saves it back under the same
 * key. body() builds a white container holding a Scroller, whose column has a header row (back
 * icon and platform-specific title) and a bottom area with the input row, a nickname hint and
 * CrashTestPage's section. Tapping the container blurs the text area through inputRef.
 */
package app.debug

import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.Attr
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.views.compose.Button
import com.tencent.kuikly.core.views.ImageSource
import com.tencent.kuikly.core.base.event.onChange as onSizeChanged
import com.tencent.kuikly.core.views.layout.Column
import com.tencent.kuikly.core.views.layout.Row
import com.tencent.kuikly.core.module.SharedPreferencesModule
import app.page.BasePage
import app.page.BasePage.PageType
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextArea
import com.tencent.kuikly.core.views.TextAreaView
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.base.BorderStyle

class BridgeTestPage : BasePage() {


    /**
     * Observable, so views that read it re-render when it changes; its only writer is the title
     * text's change handler in onSectionTextChanged.
     */
    var decorateLineWidth: Float by observable(0f)
    /**
     * Written by the TextArea's keyboardHeightChange event; being observable, any view that reads
     * it is updated as the keyboard moves.
     */
    var keyboardHeight: Float by observable(0f)

    override fun body(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                applyContentStyle()
                // The click handler on the outer container lets a tap outside the input dismiss
                // focus; see onContentEvents.
                onContentEvents()
                Scroller {
                    applyScrollerStyle()
                    buildScrollColumn()
                }
            }
        }
    }

    private fun ViewContainer<*, *>.buildScrollColumn() {
        Column {
            View {
                buildSectionRow()
            }

            // 底部输入区域
            View {
                buildBottomSpacer()
            }
        }
    }


    /**
     * Styles the receiver row first, then adds the back icon before the title, so the icon sits to
     * the left of the title.
     */
    private fun ViewContainer<*, *>.buildSectionRow() {
        applySectionRowStyle()
        buildBackIcon()
        Text { buildTitleText() }
    }

    fun ViewContainer<*, *>.buildInputSection(){
        applyInputContainerStyle()
        buildTextArea()

    }

    fun ViewContainer<*, *>.applyInputContainerStyle(){
        this.attr {
            allCenter()
            fillWidth()
            borderRadius(5f)
            border(Border(0.5f, BorderStyle.SOLID, Color.GRAY))
            borderWidth(1f)
            minWidth(5f)
            minWidth(5f)
        }
    }

    /**
     * Assigned by the TextArea's ref callback; reading it before that callback has run throws,
     * because it is lateinit.
     */
    lateinit var inputRef: ViewRef<TextAreaView>
    /**
     * Not observable, so assigning it does not by itself refresh the TextArea; the attr block only
     * passes it in through text(jumpText).
     */
    var jumpText = ""

    fun ViewContainer<*, *>.buildTextArea() {

        TextArea {
            ref { inputRef = it }
            attr {
                fontSize(20f)
                paddingAll()
                borderWidth(1f)
                height(80f)
                scrollable()
                placeholder("输入 scheme/pageName ")
                placeholderColor(Color.GRAY)
                textColor(Color.BLACK)
                autoFocus(false)
                text(jumpText)
            }
            event {
                textDidChange {
                    // Keeps jumpText equal to the current input, so the jump button always acts on
                    // what is on screen rather than the restored value.
                    jumpText = it.text
                }
                inputFocus {
                }
                inputBlur {

                }
                keyboardHeightChange {
                    // The height reported by the event is copied into the observable field.
                    keyboardHeight = it.height
                }
            }
        }
    }


    // region 底部
    private fun ViewContainer<*, *>.buildBottomSpacer() {
        applyBottomSpacerStyle()
        Column {
            Text {
                applyBottomTextAttr()
            }
            Row {
                applyBottomRowStyle()
                View {
                    buildInputSection()
                }
                buildJumpButton()
            }
        }
        Column {
            attr {
                applyHintStyle()
            }
            buildNickNameTitle()
            buildHintText()
        }
        // Called with this container as receiver after both columns, so anything it adds comes
        // after the hint column.
        CrashTestPage.showPage(this)
    }

    fun ViewContainer<*, *>.buildJumpButton() {
        // jump
        Button {
            attr {
                titleAttr {
                    text("jump")
                    fontSize(20f)
                    bold()
                    color(Color.WHITE)
                }
                marginLeft(8f)
                height(40f)
                backgroundColor(Color(68, 105, 43, 1f))
                borderRadius(5f)
                minWidth(24f)
                minHeight(24f)

            }

            event {
                click {

                    if (jumpText.startsWith("http") || jumpText.startsWith("qmkg")) {
                        getBridgeModule().jumpToUrl(jumpText)
                    } else {
                        openPage(jumpText, PageType.SingleType)
                    }


                    // 存入jumpText
                    val SharedPreferencesModule = getModule(
                        "KRSharedPreferencesModule"
                    ) as SharedPreferencesModule
                    // The text is stored after either branch has run, under the same key that
                    // created() reads, so the next visit starts with this value.
                    SharedPreferencesModule.setItem("Jalderel_BridgeTestPage_jumpText", jumpText)

                }
            }
        }


    }


    // endregion

    override fun created() {
        super.created()

        val SharedPreferencesModule = getModule(
            "KRSharedPreferencesModule"
        ) as SharedPreferencesModule
        // Restores the text saved by the jump button; this runs in created(), before the user can
        // interact with the page.
        jumpText = SharedPreferencesModule.getItem("Jalderel_BridgeTestPage_jumpText")


    }


    private fun Attr.applyHintStyle() {
        marginTop(16f)
    }

    private fun ViewContainer<*, *>.buildNickNameTitle() {
        Text {
            attr {
                text("NickName")
                fontSize(26f)
            }
        }
    }

    private fun ViewContainer<*, *>.buildHintText() {
        Text {
            attr {
                text("如果成功，下面应该会展示昵称")
                marginTop(5f)
                fontSize(13f)
                color(Color.GRAY)

            }
        }
    }

    private fun ViewContainer<*, *>.applyContentStyle() {
        this.attr {
            borderWidth(1f)
            paddingTop(16f)
            alignCenter()
            backgroundColor(Color.WHITE)
        }
    }

    private fun ViewContainer<*, *>.onContentEvents() {
        this.event {
            click {
                // The safe call means nothing happens if the ref no longer holds a view.
                inputRef.view?.blur()
            }
        }
    }

    private fun ViewContainer<*, *>.applyScrollerStyle(){
        this.attr {
            borderWidth(1f)

        }
    }


    private fun ViewContainer<*, *>.applySectionRowStyle() {
        this.attr {
            // Only iOS gets a fixed 74-unit height; on other platforms the row takes its height
            // from its content.
            if (pageData.isIOS) {
                height(74f)
            }
            fillWidth()
            // Absolute positioning takes the header out of the column's flow, so following
            // siblings are laid out as if it were not there.
            absolute()
            alignCenter()
        }
    }

    private fun ViewContainer<*, *>.buildBackIcon() {
        Image {
            attr {
                size(16f, 16f)
                resizeContain()
                src(ImageSource.fromAssets("ic_arrow_left.png"))
                accessibility("返回")
            }
            event {
                click {
                    closePage()
                }
            }
        }
    }

    private fun ViewContainer<*, *>.applyBottomSpacerStyle() {
        this.attr {
            marginTop(32f)
            alignCenter()
        }
    }

    private fun TextView.applyBottomTextAttr() {
        this.attr {
            text("jump")
            fontSize(26f)
        }
    }

    private fun ViewContainer<*, *>.applyBottomRowStyle() {
        this.attr {
            alignCenter()
            marginTop(8f)
        }
    }

    private fun TextView.onSectionTextChanged() {
        this.event {
            onSizeChanged {
                // Copies the value from the text's change event into the observable
                // decorateLineWidth.
                decorateLineWidth = it.value
            }
        }
    }

    private fun TextView.buildTitleText() {
        this.attr {
            // Android is tested before iOS; when neither flag is set, the title has no platform
            // suffix.
            val deviceText = when {
                pageData.isAndroid -> "Bridge 测试页面(android)"
                pageData.isIOS -> "Bridge 测试页面(iOS)"
                else -> "Bridge 测试页面"
            }
            text(deviceText)
            fontSize(28f)
            marginLeft(8f)
            accessibility("Bridge 测试页面")
        }
        // Attaches the change listener after the attributes are set, so the listener applies to
        // this title text.
        onSectionTextChanged()

    }

}
