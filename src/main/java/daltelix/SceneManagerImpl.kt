/*
 * Holds scenes by name and creates a scene on its first lookup, so getScene never returns null.
 * Removing a request does nothing when the scene does not exist yet.
 */
package daltelix

import android.util.Log
import com.lordaren.modular.common.daltelix.DalteLixTask

class SceneManagerImpl : SceneManager {

    companion object {
        const val TAG = "__DalteLix_DalteLixSceneManager"
    }

    private val scenes = mutableMapOf<String, ResScene>()
    override fun getScene(scene: String): ResScene {
        val resScene = scenes[scene]
        return if (resScene == null) {
            Log.e(TAG, "SCENE $scene is not exits, so we create it")
            // A new scene starts with priority -1, no requests and the DOWNGRADE_LOWEST exit
            // strategy.
            ResScene(scene).also { scenes[scene] = it }
        } else {
            resScene
        }
    }

    override fun removeRequest(scene: String, request: DalteLixTask) {
        scenes[scene]?.removeRequest(request)
    }
}
