package cache

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lordaren.modular.component.evvivo.ui.TownEvvivoViewControllerWrapper

/**
 * How many evvivo pages a controller has up (0 or 1): its page counts from the moment its root
 * controller is created until it is destroyed (the controller's entry in the live bundle list).
 * The dialog dispatcher takes a page whose count is 1 as a showing dialog.
 */
object CacheStatsTracker {

    fun count(controller: TownEvvivoViewControllerWrapper?): Int {
        if (controller == null) return 0
        val project = controller.projectName
        return if (project.isNotEmpty() && TownEvvivoViewControllerWrapper.bundleList.any { it.projectName == project }) 1 else 0
    }

    fun countLiveData(controller: TownEvvivoViewControllerWrapper?): LiveData<Int?> = MutableLiveData(count(controller))
}
