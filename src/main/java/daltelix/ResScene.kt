package daltelix

import com.lordaren.modular.common.daltelix.ExitStrategy
import com.lordaren.modular.common.daltelix.DalteLixTask

class ResScene(var name: String) {

    var priority: Int = -1
    /**
     * A set, so adding an equal request twice keeps one entry, per DalteLixTask's equality.
     */
    var requests: MutableSet<DalteLixTask> = mutableSetOf()
    var exitStrategy: ExitStrategy = ExitStrategy.DOWNGRADE_LOWEST

    fun addRequest(request: DalteLixTask) {
        requests.add(request)
    }

    fun removeRequest(request: DalteLixTask) {
        requests.remove(request)
    }

}
