/*
 * Exposes sensor and vibration control to a script through start, stop and vibrate functions
 * registered on the given ScriptValue. start keeps the script object from its first argument,
 * builds one TMESensorDetector on first use and starts it. Each detector update is posted to that
 * object's script context and passed to its update function as nine numbers. stop halts the
 * detector and releases the stored object, and vibrate wraps a context on first use and forwards a
 * duration taken from its first argument.
 */
package com.norratra.ad.dynamic.vl.base

import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.scripting.JavaVoidCallback
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.log.Logger2
import com.norratra.ad.init.TmeAdsCore
import com.norratra.ad.init.device.AppContext

class TMESensorModuleImpl :
        IScriptInterfaceHandler {
    companion object {
        const val TAG = "TMESensorModuleImpl"
        const val MODULE_NAME_OF_SENSOR = "sensor"
    }

    /**
     * Created on the first vibrate call and reused afterwards.
     */
    private var vibrator: AppContext? = null
    /**
     * Replaced on each start; the detector's listener reads this field at callback time, so
     * updates go to the most recent object.
     */
    private var scriptValueObj: ScriptValue? = null
    private var sensorDetector: TMESensorDetector? = null
    override fun registerApi(sv: ScriptValue?) {
        sv?.registerFunction("start", object : JavaVoidCallback {
            override fun invoke(sValue: ScriptValue, args: ScriptValue) {
                try {
                    scriptValueObj = args.getScriptValue(0) as ScriptValue
                    // If the first argument is not an object, nothing starts.
                    if (EasyScript.isObject(scriptValueObj)) {
                        Logger2.debug(TAG, "sensor start")
                        if (sensorDetector == null) {
                            // TmeAdsCore is tried first, then SdkEnv. If neither gives a context,
                            // the exception is swallowed by the outer catch and nothing starts.
                            val context = TmeAdsCore.appContext ?: try {
                                SdkEnv.getContext()
                            } catch (t: Throwable) {
                                null
                            } ?: throw IllegalStateException("sdk not init. context is null")
                            // Built once; later starts reuse it together with this listener.
                            sensorDetector = TMESensorDetector(context, object : TMESensorDetector.RotateChangeListener {

                                override fun onDegreeChanged(degree: DoubleArray) {
                                    // Hands the update to the script context as a task instead of
                                    // calling the script directly from the sensor callback.
                                    scriptValueObj?.context?.launch(false, object : ScriptContext.Task {
                                        override fun run(context: ScriptContext) {
                                            try {
                                                // stop releases the object without clearing the
                                                // field, so tasks still queued after stop end here.
                                                if (scriptValueObj!!.isReleased) {
                                                    return
                                                }
                                                // Arguments follow the detector's slot order:
                                                // gravity, filtered acceleration, then gyroscope
                                                // angles.
                                                scriptValueObj?.executeVoidFunction("update", degree[0], degree[1], degree[2],
                                                        degree[3], degree[4], degree[5],
                                                        degree[6], degree[7], degree[8])
                                            } catch (t: Throwable) {
                                                Logger2.error(TAG, t.message.toString())
                                            }
                                        }
                                    })
                                }
                            })
                        }
                        sensorDetector?.start()
                    }
                } catch (t: Throwable) {
                    // 启动失败时静默忽略
                }
            }
        })
        sv?.registerFunction("stop", object :
                JavaVoidCallback {
            override fun invoke(p0: ScriptValue, p1: ScriptValue) {
                Logger2.debug(TAG, "sensor stop")
                // The detector is kept, so a later start restarts it instead of creating a new
                // one.
                sensorDetector?.stop()
                scriptValueObj?.release()
            }
        })
        /**
         * 震动引擎
         */
        sv?.registerFunction("vibrate", object : JavaVoidCallback {
            override fun invoke(p0: ScriptValue, p1: ScriptValue) {
                try {
                    // If no context is found, the failure is logged and the call returns without
                    // vibrating.
                    if (vibrator == null) {
                        val context = TmeAdsCore.appContext ?: try {
                            SdkEnv.getContext()
                        } catch (t: Throwable) {
                            null
                        } ?: throw IllegalStateException("sdk not init. context is null")
                        vibrator = AppContext(context)
                    }
                } catch (ex: Exception) {
                    Logger2.error(TAG, ex.message.toString())
                    return
                }
                try {
                    // The first script argument is read as an integer and passed unchanged to
                    // vibrate.
                    val time = p1.getInteger(0)
                    Logger2.debug(TAG, "vibrate start $time")
                    vibrator?.vibrate(time)
                } catch (ex: Exception) {
                    Logger2.error(TAG, ex.message.toString())
                }
            }
        })
    }
}
