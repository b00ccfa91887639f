/*
 * Builds a Kuikly test page with a header, a "jump" text box and button, a nickname section and a
 * crash button. The header has a back arrow and a title that depends on the platform. The jump
 * text round-trips through shared preferences under one key: created() reads it, the TextArea
 * shows it, each edit updates jumpText, and the button click writes it back. created() has to run
 * before the body's attr blocks read jumpText, or the field starts with the empty initial value.
 * The crash button is appended at the end of the scroll content by calling showTestPage() on the
 * inner Column.
 */
package com.lordaren.jalderel

import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.views.compose.Button
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.views.TextAreaView
import com.lordaren.jalderel.base.BasePager
import com.tencent.kuikly.core.base.event.onChange
import com.tencent.kuikly.core.views.ImageSource
import com.tencent.kuikly.core.views.layout.Column
import com.tencent.kuikly.core.views.layout.Row
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.TextArea
import com.tencent.kuikly.core.views.View

/**
 * Only delegates to triggerCrash, so whatever container this is called on gets the crash Column
 * added as its next child.
 */
fun ViewContainer<*, *>.showTestPage() {
    triggerCrash()

}

/**
 * Adds a Column holding one Button; its fontSize of 16f sits on the Column, while the button title
 * sets its own 26f.
 */
fun ViewContainer<*, *>.triggerCrash() {
    Column {
        attr {
            fontSize(16f)
        }

        Button {
            attr {
                titleAttr {
                    text("点我触发 Crash")
                    fontSize(26f)
                }
            }
            event {
                click {
                    // Nothing in this function catches the exception, so it leaves the click
                    // handler and goes to whatever runs Kuikly click events.
                    throw RuntimeException("Crash from test page")
                }
            }
        }
    }
}

class BridgeTestPage : BasePager() {
    private var decorateLineWidth by observable(0f)
    /**
     * Assigned only by the TextArea's ref callback while the body is built; the root click handler
     * reads it, so that handler relies on the ref having been set first, as lateinit throws if it
     * is read before assignment.
     */
    lateinit var inputRef: ViewRef<TextAreaView>
    /**
     * Observable, so a write from keyboardHeightChange notifies Kuikly's reactive tracking instead
     * of being a plain field update.
     */
    var keyboardHeight by observable(0f)
    /**
     * Plain var rather than observable, so writing it re-renders nothing; it is only the current
     * text, read at build time and on the jump click.
     */
    private var jumpText = ""

    override fun created() {
        super.created()
        // The cast throws ClassCastException if the module registered under
        // "KRSharedPreferencesModule" is not a SharedPreferencesModule; the key must match the one
        // used by setItem in the jump handler, or the saved text is never found.
        jumpText =
            (getModule("KRSharedPreferencesModule") as SharedPreferencesModule).getItem("Jalderel_BridgeTestPage_jumpText")
    }

    override fun body(): ViewContainer<*, *>.() -> Unit {
        // Inside the returned lambda, this is the ViewContainer receiver, so pager members such as
        // pageData, closePage, bridgeModule and getModule are reached through ctx.
        val ctx = this
        return {
            View {
                attr {
                    borderWidth(1f)
                    padding(16f)
                    alignCenter()
                    backgroundColor(Color.WHITE)
                }
                event {
                    click {
                        // A tap anywhere on the root View blurs the text area and so ends editing;
                        // the safe call skips the blur when the ref currently has no view.
                        inputRef.view?.blur()
                    }
                }

                Scroller {
                    attr {
                        borderWidth(1f)
                    }

                    Column {
                        View {
                            attr {
                                // Only iOS gets the fixed 74f header height; on other platforms
                                // the height comes from the content, and absolute() takes this
                                // header out of the Column's layout flow.
                                if (ctx.pageData.isIOS) height(74f)
                                fillWidth()
                                absolute()
                                centerVertical()
                            }

                            Image {
                                attr {
                                    size(16f, 16f)
                                    resizeContain()
                                    src(ImageSource.fromAssets("ic_arrow_left.png"))
                                    accessibility("返回")
                                }
                                event {
                                    click {
                                        ctx.closePage()
                                    }
                                }
                            }

                            Text {
                                attr {
                                    text(
                                        when {
                                            ctx.pageData.isAndroid -> "Bridge 测试页面(android)"
                                            ctx.pageData.isIOS -> "Bridge 测试页面(iOS)"
                                            else -> "Bridge 测试页面"
                                        }
                                    )
                                    fontSize(28f)
                                    marginTop(8f)
                                    accessibility("Bridge 测试页面")
                                }
                                event {
                                    onChange {
                                        val value = it.value
                                        decorateLineWidth = value
                                    }
                                }
                            }
                        }

                        View {
                            attr {
                                margin(32f)
                                alignCenter()
                            }
                            Column {
                                Text {
                                    attr {
                                        text("jump")
                                        fontSize(26f)
                                    }

                                }
                                Row {
                                    attr {
                                        centerVertical()
                                        margin(8F)
                                    }
                                    View {
                                        attr {
                                            overflowHidden()
                                            fillWidth()
                                            borderRadius(5f)
                                            border(
                                                Border(
                                                    0.5f,
                                                    BorderStyle.SOLID,
                                                    Color.BLACK
                                                )
                                            )
                                            borderWidth(1f)
                                            minWidth(5f)
                                            minWidth(5f)
                                        }
                                        TextArea {
                                            ref {
                                                // Stores the TextArea ref that the root click
                                                // handler uses to blur the field.
                                                inputRef = it
                                            }
                                            attr {
                                                fontSize(20f)
                                                paddingAll()
                                                borderWidth(1f)
                                                height(80f)
                                                scrollable()
                                                placeholder("输入 scheme/pageName ")
                                                textColor(Color.BLACK)
                                                placeholderColor(Color.GRAY)
                                                autoFocus(false)
                                                // Sets the starting text from the value created()
                                                // loaded; as jumpText is not observable, later
                                                // changes to it do not rewrite the field.
                                                text(jumpText)
                                            }

                                            event {
                                                textDidChange {
                                                    // Keeps jumpText equal to the field on every edit,
                                                    // so the jump click reads the current text without
                                                    // going through inputRef.
                                                    jumpText = it.text
                                                }
                                                inputFocus {
                                                }
                                                inputBlur {
                                                }
                                                keyboardHeightChange {
                                                    keyboardHeight = it.height
                                                }
                                            }
                                        }
                                    }

                                    Button {
                                        attr {
                                            titleAttr {
                                                text("jump")
                                                fontSize(20f)
                                                bold()
                                                textColor(Color.WHITE)
                                            }
                                            marginTop(8f)
                                            height(40f)
                                            // Opaque fill: the last argument is alpha, and 1f
                                            // means fully opaque.
                                            backgroundColor(Color(0x44, 0x69, 0x2b, 1f))
                                            borderRadius(5f)
                                            minWidth(24f)
                                            minHeight(24f)
                                        }
                                        event {
                                            // The prefix checks are case-sensitive, and "https"
                                            // also matches "http". Any other text, including an
                                            // empty string, goes to openPage as a Jalderel page
                                            // name. The text is saved after either branch, so the
                                            // field comes back with it the next time the page is
                                            // created.
                                            click {
                                                // URLs and app schemes go through the bridge, anything else is a page name
                                                if (jumpText.startsWith("http")
                                                    || jumpText.startsWith("qmkg")
                                                ) {
                                                    ctx.bridgeModule.jumpToUrl(jumpText)
                                                } else {
                                                    // For example "Home" or "" take this branch and are
                                                    // opened as Jalderel pages named "Home" or "".
                                                    ctx.openPage(
                                                        jumpText,
                                                        BasePager.PageType.Jalderel,
                                                    )
                                                }
                                                (ctx.getModule("KRSharedPreferencesModule") as SharedPreferencesModule).setItem(
                                                    "Jalderel_BridgeTestPage_jumpText",
                                                    jumpText
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                            // Both texts here are fixed strings, so this section shows the same
                            // content whatever state the page is in.
                            Column {
                                attr {
                                    margin(16f)
                                }
                                Text {
                                    attr {
                                        text("NickName")
                                        fontSize(26f)
                                    }
                                }
                                Text {
                                    attr {
                                        text("如果成功，下面应该会展示昵称")
                                        margin(5f)
                                        fontSize(13f)
                                        textColor(Color.BLACK)
                                    }
                                }

                            }

                            // Runs inside the scroll Column, so the crash Column is laid out below
                            // the nickname section and scrolls with the other content.
                            showTestPage()
                        }
                    }
                }
            }
        }
    }
}
