package daltelix

import com.lordaren.modular.common.daltelix.DalteLixTask

/** Groups the pending download requests by the scene that asked for them. */
interface SceneManager {
    fun getScene(scene: String): ResScene
    fun removeRequest(scene: String, request: DalteLixTask)
}
