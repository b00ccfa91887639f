/*
 * Routes each Kotlin-side call into ObserverStack, with one-time setup on the first call. That
 * setup registers four page factories by name, then builds a CacheStatsTracker whose callback
 * hands callNative to the delegate. The tracker is registered under that first call's pageName.
 * The delegate is read on each callNative, so it can be assigned after setup.
 */
package com.tencent.kuikly.core.android

import bk.CacheStatsTracker
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.nvi.serialization.json.JSONException
import com.lordaren.jalderel.BridgeTestPage
import com.lordaren.jalderel.business.story.StorySquarePage
import com.lordaren.jalderel.pages.T1Page
import com.lordaren.shkuikly.shared.pages.T2Page
import zj.ObserverStack

public class JalderelCoreEntry() : IKuiklyCoreEntry {

    override var delegate: IKuiklyCoreEntry.Delegate? = null
    /**
     * Set before the bridge is built, so later calls skip page and bridge registration.
     */
    private var hadRegisterNativeBridge = false

    /**
     * 初始化逻辑
     */
    @Throws(JSONException::class)
    override fun callKotlinMethod(type: Int, pageName: Any?, pageData: Any?, syncContextId: Any?,
                                  syncId: Any?, asyncId: Any?, asyncCallback: Any?) {
        if (!hadRegisterNativeBridge) {
            triggerRegisterPages()
            hadRegisterNativeBridge = true
            val nativeBridge = CacheStatsTracker()
            nativeBridge.setCallback(object : CacheStatsTracker.ClearedItem {

                override fun callNative(type: Int, p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?): Any? {
                    // Yields null when no delegate is set.
                    return delegate?.callNative(type, p1, p2, p3, p4, p5, p6)
                }
            })
            // pageName must be a String on the first call, or the cast throws ClassCastException.
            ObserverStack.registerNativeBridge(pageName as String, nativeBridge)
        }
        ObserverStack.callKotlinMethod(type, pageName, pageData, syncContextId, syncId, asyncId, asyncCallback)
    }

    /**
     * Lambdas are registered, not instances, so each page class is constructed only when its
     * factory runs.
     */
    override  fun triggerRegisterPages(){
        ObserverStack.registerPage("BridgeTestPage") { BridgeTestPage() }
        
                ObserverStack.registerPage("StorySquarePage") { StorySquarePage() }
        
                ObserverStack.registerPage("t2") { T2Page() }
        
                ObserverStack.registerPage("t1") { T1Page() }
        
    }

}
