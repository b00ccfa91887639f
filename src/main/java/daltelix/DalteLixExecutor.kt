package daltelix

import com.lordaren.modular.common.daltelix.DalteLixTask

/** Runs a built download request: checks its adapter, then downloads and unpacks the resource. */
interface DalteLixExecutor {
    fun requestResource(request: DalteLixTask)
}
