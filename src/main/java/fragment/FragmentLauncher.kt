package fragment

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.webbridge2.ActivityLifecycleListener
import org.json.JSONObject

/**
 * Extends ActivityLifecycleListener, so every launcher must also implement its lifecycle
 * callbacks.
 */
interface FragmentLauncher : ActivityLifecycleListener {

    /**
     * 请求启动一个fragment。
     * 启动一个fragment
     * @param data 请求data，包含了启动fragment需要的参数信息
     * @param fragmentManager   FragmentManager对象
     * @param callback   带有返回值的回调函数
     */
    fun launch(data: Bundle, fragmentManager: FragmentManager, callback: (JSONObject)->Unit)


}
