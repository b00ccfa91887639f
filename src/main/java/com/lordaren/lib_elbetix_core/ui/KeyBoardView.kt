/*
 * Shows a KeyboardFragment in an overlay when a web page asks for input, and sends the typed text
 * back to the page as JSON through a JsCallback. initView builds a full-size RelativeLayout
 * overlay with a FrameLayout container aligned to its bottom. showKeyBoard adds the fragment to
 * that container the first time, creates the listener once, and applies the request's settings on
 * the main thread. The fragment's events and hideKeyBoardView both go through
 * mKeyboardViewListener, which tracks confirmation so that a dismissal only reports input the user
 * never confirmed. release removes the fragment and clears the listener, so the next showKeyBoard
 * rebuilds both.
 */
package com.lordaren.lib_elbetix_core.ui

import activityresult.SwitchData
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import app.common.util.JsonPutter
import app.common.util.MainThreadDispatcher
import app.common.util.WebLogger
import app.web2.JsCallback
import fragment.KeyboardController
import bridgelog.BridgeLogger
import com.google.gson.JsonSyntaxException
import com.lordaren.lib_elbetix_core.R
import com.lordaren.lib_elbetix_core.ui.bean.keyboard.KeyboardCallData
import com.lordaren.lib_elbetix_core.ui.interfaces.IKeyBoardView
import com.lordaren.lib_elbetix_core.ui.interfaces.IView
import com.lordaren.lib_elbetix_core.widget.keyboard.KeyboardFragment
import app.keyboard.KeyboardStateListener
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

class KeyBoardView(val fragment: Fragment) : IKeyBoardView, IView {

    /**
     * Added to the host fragment's manager once by initKeyBoardFragment and cleared by release.
     */
    private var mKeyBoardFragment: KeyboardFragment? = null

    /**
     * Command from the latest showKeyBoard call. It is read each time a response is built, so
     * every response carries the newest command as both the callback name and the "callback"
     * field.
     */
    private var mCmd = ""

    private var mKeyBoardContainer: View? = null

    /**
     * Full-size overlay that holds the keyboard container; tapping it hides the keyboard.
     */
    private var mKeyBoardView: RelativeLayout? = null

    /**
     * Created once and holds the JsCallback passed to the showKeyBoard call that created it. Later
     * calls reuse it until release sets this field to null.
     */
    var mKeyboardViewListener: KeyboardController.KeyboardCallback? = null

    /**
     * Set in showKeyBoard and read later in blocks posted to the main thread.
     */
    @Volatile
    private var isShowBigHorn = false

    private fun initKeyBoardFragment() {
        if (mKeyBoardFragment == null) {
            val prikeyboard = KeyboardFragment()
            prikeyboard.supportEmpty(true) //支持输入内容为空
            prikeyboard.setEventListener(object : KeyboardStateListener {
                override fun onHide() {
                    // Posts to the main thread before reading the fragment's state, while
                    // onComplement reports the result straight away.
                    MainThreadDispatcher.post {
                        val text: String = prikeyboard.textOrTmp
                        val isHorn: Boolean = prikeyboard.isSelectedBigHorn
                        mKeyboardViewListener?.hide(text, isHorn)
                    }
                }

                override fun onComplement() {
                    val text: String = prikeyboard.text
                    val isHorn: Boolean = prikeyboard.isSelectedBigHorn
                    mKeyboardViewListener?.onResult(text, isHorn)

                    // After the result is reported, the input is cleared and the overlay hidden.
                    // The resulting hide call sees isClickConfirm set and sends no second
                    // response.
                    prikeyboard.clearTextInput()
                    hideKeyBoardView()
                }
            })
            // Throws if the host fragment has no fragment manager. The container with this id is
            // created by initView, so initView must run before showKeyBoard.
            val transaction = fragment.fragmentManager!!.beginTransaction()
            transaction.disallowAddToBackStack()
                .add(R.id.webview_fragment_keyboard_container, prikeyboard).commit()
            mKeyBoardFragment = prikeyboard
        }
    }

    private fun initKeyBoardViewListener(iOldWebViewBridgeCallBack: JsCallback) {
        if (mKeyboardViewListener == null) {
            mKeyboardViewListener = object : KeyboardController.KeyboardCallback {
                // Cleared by show and set by onResult. hide uses it to skip the dismissal response
                // after a confirmation.
                var isClickConfirm = false
                override fun show() {
                    isClickConfirm = false
                    mKeyBoardView?.visibility = View.VISIBLE
                }

                override fun onResult(inputText: String?, selectedBigHorn: Boolean) {
                    isClickConfirm = true
                    // Null becomes "" and whitespace is trimmed, so "  hi " with the horn selected
                    // gives {"callback":cmd,"code":0,"content":"hi","switch":1}.
                    val text = (inputText ?: "").trim()
                    val response = JSONObject()
                    try {
                        val jsonPutter = JsonPutter
                        jsonPutter.putString(response, "callback", mCmd)
                        jsonPutter.putInt(response, "code", 0)
                        jsonPutter.putString(response, "content", text)
                        jsonPutter.putInt(response, "switch", if (selectedBigHorn) 1 else 0)
                    } catch (e: JSONException) {
                        BridgeLogger.error(TAG, "")
                    }
                    iOldWebViewBridgeCallBack.jsCallback(mCmd, response.toString())
                }

                override fun hide(inputText: String?, selectedBigHorn: Boolean) {
                    if (mKeyBoardView == null) {
                        return
                    }
                    // Visibility is read before it is forced to GONE, so a second hide on an
                    // overlay that is already hidden sends nothing.
                    val isGone = mKeyBoardView?.visibility == View.GONE
                    mKeyBoardView?.visibility = View.GONE
                    if (!isClickConfirm && !isGone) {
                        val text = inputText
                        // Notify the page that the keyboard was dismissed without confirming
                        val response = JSONObject()
                        try {
                            val jsonPutter = JsonPutter
                            jsonPutter.putString(response, "callback", mCmd)
                            jsonPutter.putInt(response, "code", 0)
                            jsonPutter.putString(response, "content", text ?: "")
                            jsonPutter.putInt(
                                response,
                                "switch",
                                if (selectedBigHorn) 1 else 0
                            )
                            // Has the same fields as the confirm response, plus this flag. Here
                            // the content is not trimmed.
                            jsonPutter.putBoolean(response, "hideKeyBoard", true)
                        } catch (e: JSONException) {
                            BridgeLogger.error(TAG, "")
                        }
                        iOldWebViewBridgeCallBack.jsCallback(mCmd, response.toString())
                    } else {
                        BridgeLogger.info(
                            TAG,"#web hide: isClickConfirm is true, return, isGone: $isGone"
                        )
                    }
                }

                override fun hide() {
                    mKeyBoardView?.visibility = View.GONE
                }
                override fun attachFragment(fragment: Fragment?) {}
            }.apply { attachFragment(mKeyBoardFragment) }
        }
    }

    override fun initView(
        context: Context,
        parentView: ViewGroup
    ) {
        // Both views are created only once. Repeated initView calls just set the click listener
        // again and hide the overlay.
        if (mKeyBoardView == null) {
            val keyboardView = RelativeLayout(context)
            mKeyBoardView = keyboardView
            parentView.addView(
                keyboardView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        if (mKeyBoardContainer == null) {
            val keyBoardContainer = FrameLayout(context)
            // Must be the id that initKeyBoardFragment adds the fragment to.
            keyBoardContainer.id = R.id.webview_fragment_keyboard_container
            mKeyBoardContainer = keyBoardContainer

            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Places the full-width container at the bottom of the overlay.
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            mKeyBoardContainer?.layoutParams = params
            mKeyBoardView?.addView(keyBoardContainer)
        }

        mKeyBoardView?.setOnClickListener { hideKeyBoardView() }
        mKeyBoardView?.visibility = View.GONE
    }

    override fun showKeyBoard(
        data: KeyboardCallData,
        iOldWebViewBridgeCallBack: JsCallback
    ) {
        // Set before the listener exists, so even the first response carries this command.
        mCmd = data.cmd
        initKeyBoardFragment()
        initKeyBoardViewListener(iOldWebViewBridgeCallBack)
        mKeyBoardView?.visibility = View.VISIBLE
        var switchData: SwitchData? = null
        // A non-empty switchDataJson turns on the big-horn switch. If parsing fails, isShowBigHorn
        // stays true but switchData is null, so the switch is shown without its custom colours,
        // icons or starting status.
        if (data.switchDataJson.isNotEmpty()) {
            isShowBigHorn = true
            try {
                val gson = Gson()
                switchData = gson.fromJson(data.switchDataJson, SwitchData::class.java)
                val str = switchData?.toString() ?: "switchData is null"
                WebLogger.info(TAG, str)
            } catch (e: JsonSyntaxException) {
                WebLogger.error(TAG, "switch data transform fail:" + e.message, e)
            }
        } else {
            isShowBigHorn = false
        }

        // The settings are posted first. The delayed block runs after them on the main thread,
        // sets the switch status, marks the listener shown and focuses the input.
        MainThreadDispatcher.post {
            mKeyBoardFragment?.run {
                setWordLimit(data.maxLength)
                setConfigs(data.inputType, data.aType)
                if (data.btnText.isNotEmpty()) {
                    setBtnText(data.btnText)
                }
                if (data.btnColor.isNotEmpty()) {
                    setBtnTextColor(data.btnColor)
                }
                if (data.btnBgColor.isNotEmpty()) {
                    setBtnBgColor(data.btnBgColor)
                }
                setDefaultWord(data.placeHolder)
                setText(data.content)
                // An empty defaultText sets "" explicitly, so a value from an earlier request on
                // the reused fragment does not carry over.
                if (data.defaultText.isNotEmpty()) {
                    setDefaultText(data.defaultText)
                } else {
                    setDefaultText("")
                }
                setTextInputPosition()

                if (isShowBigHorn) {
                    switchData?.run {
                        setBigHornSwitchConfig(
                            selectedBgColor,
                            selectedIcon,
                            defaultBgColor,
                            defaultIcon
                        )
                    }
                    setBigHornSwitchVisibility()
                } else {
                    setBigHornSwitchInVisibility()
                }
            }
        }
        MainThreadDispatcher.postDelayed({
            if (isShowBigHorn) {
                switchData?.run {
                    // The switch starts on only when defaultStatus converts to 1; any other value
                    // starts it off.
                    mKeyBoardFragment?.setBigHornSwitchStatus(
                        defaultStatus.toInt() == 1,
                        selectedHint
                    )
                }
            }

            mKeyboardViewListener?.show()
            mKeyBoardFragment?.setFocus()
            MainThreadDispatcher.postDelayed({
                if (isShowBigHorn) {
                    val tips = switchData?.run {
                        tips
                    }
                }
            }, 100)
        }, 100)
    }

    /**
     * The overlay is hidden at once, so when the posted hide runs it sees the overlay already GONE
     * and sends no dismissal response.
     */
    override fun hideKeyBoard() {
        mKeyBoardView?.visibility = View.GONE
        hideKeyBoardView()
    }

    /**
     * Public and posted to the main thread. It reads the fragment's current text and horn state
     * and passes them to the listener's hide, which decides whether to notify the page. If the
     * fragment is still alive, it then calls closePostBar and moves focus to the fragment's root
     * view.
     */
    fun hideKeyBoardView() {
        MainThreadDispatcher.post {
            mKeyboardViewListener?.run {
                val text = mKeyBoardFragment?.textOrTmp ?: ""
                val isHorn = mKeyBoardFragment?.isSelectedBigHorn == true
                mKeyboardViewListener?.hide(text, isHorn)
            }
            mKeyBoardFragment?.run {
                if (isAlive()) {
                    closePostBar()
                    val rootView: View? = view?.rootView
                    rootView?.requestFocus()
                }
            }
        }
    }

    /**
     * commitAllowingStateLoss lets the removal go ahead even after the host's state has been
     * saved. Clearing both fields makes the next showKeyBoard create a new fragment and a listener
     * bound to the new JsCallback.
     */
    override fun release() {
        mKeyBoardFragment?.let {
            fragment.fragmentManager?.beginTransaction()?.remove(it)?.commitAllowingStateLoss()
        }
        mKeyBoardFragment = null
        mKeyboardViewListener = null

    }

    companion object {
        const val TAG = "KeyBoardView"
    }
}
