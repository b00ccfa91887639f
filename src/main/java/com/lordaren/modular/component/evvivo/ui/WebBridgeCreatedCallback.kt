package com.lordaren.modular.component.evvivo.ui

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import app.webbridge2.HostPage
import com.tencent.mtt.hippy.common.HippyMap
import org.json.JSONException
import org.json.JSONObject

/**
 * The evvivo page as the host page of its web bridge: bridge events go to the page as engine
 * events, and what only the screen can do (window, back key, keyboard, finishing) goes to the
 * screen that shows the page ([TownEvvivoViewControllerWrapper.activity]), when it has one.
 */
class WebBridgeCreatedCallback(private val wrapper: TownEvvivoViewControllerWrapper) : HostPage {

    override fun callback(obj: JSONObject) {
        wrapper.activity?.callback(obj)
    }

    override fun callback(cmd: String, result: String) {
        wrapper.activity?.callback(cmd, result)
    }

    /** The event's data is sent as a map when it is a JSON object, else under "data". */
    override fun sendEvent(event: String, data: String?): Boolean {
        val map = try {
            TownEvvivoViewControllerWrapper.jsonToEvvivoMap(JSONObject(data ?: ""))
        } catch (e: JSONException) {
            HippyMap().apply { pushString("data", data) }
        }
        return wrapper.sendEvent(event, map)
    }

    override fun setWindow(layout: String, alpha: String, navbarMode: String) {
        wrapper.activity?.setWindow(layout, alpha, navbarMode)
    }

    override fun setForbidSlip(forbid: Boolean) {
        wrapper.activity?.setForbidSlip(forbid)
    }

    override fun dealOnBackPressedReal(): Boolean = wrapper.activity?.dealOnBackPressedReal() ?: false

    override fun currentUrl(): String = wrapper.url

    override fun finish() {
        wrapper.activity?.finish()
    }

    override fun getBaseFragment(): Fragment? = wrapper.activity?.baseFragment

    override fun getContext(): Context = wrapper.context

    override fun getKeyboardView(): View? = wrapper.activity?.keyboardView

    override fun attachKeyboardFragment(fragment: Fragment) {
        wrapper.activity?.attachKeyboardFragment(fragment)
    }

    override fun onBridgeInit() {
        wrapper.activity?.onBridgeInit()
    }
}
