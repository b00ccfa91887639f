/*
 * Base adapter that tracks animation resources on local storage. Metadata for each resource ID
 * comes from two maps: entries bundled by subclasses, and entries fetched from the server, which
 * win on lookup. Each resource lives in its own directory under the storage root and subclass
 * subdirectory. A marker file named "check" plus the resource MD5 records which version is on
 * disk: download writes it and needsUpdate compares against it. checkResourceAvailable answers
 * from the server cache, or fetches on an IO coroutine, queuing weak callbacks per ID until a
 * response answers them.
 */
package cn.zenrevik.tingshu.sv.component.resprocess.adapter

import android.text.TextUtils
import app.archive.FileUtils2
import cn.zenrevik.tingshu.sv.component.resprocess.ResourceRequest
import cn.zenrevik.tingshu.sv.component.service.app.AppService
import com.tencent.component.utils.LogUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.modular.common.daltelix.DalteLixTask
import config.wnsConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import albetra.ResourceItem
import daltelix.ResAdapter
import storage.StoragePaths
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

abstract class AnimationResourceAdapter : ResAdapter {
    companion object

    interface ResourceCallback {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Protected so subclasses can supply entries. findResource consults it only when
     * serverResources lacks the ID, and it is read without a lock.
     */
    protected var bundledResources = mutableMapOf<String, ResourceItem>()

    /**
     * Written from the IO coroutine in getSingleResourceFromServer. Every access in this class
     * synchronizes on this map object, so reassigning the var would split that lock.
     */
    protected var serverResources = mutableMapOf<String, ResourceItem>()
    private var extraResources = mutableMapOf<String, ResourceItem>()
    private val loading = AtomicBoolean(false)
    private var callbacks = ArrayList<WeakReference<ResourceCallback?>>()
    /**
     * Callbacks waiting on a fetch, keyed by resource ID and guarded by synchronizing on this map.
     * An entry is removed once its callbacks are answered.
     */
    private var pendingCallbacks = HashMap<String, ArrayList<WeakReference<ResourceCallback>>>()

    /**
     * Joined in getResourceDir between the storage root and a trailing separator, so each subclass
     * gets its own folder.
     */
    abstract fun getSubDirName(): String

    override fun exists(resID: String): Boolean {
        // Most methods start with this guard. When switches1 exists, the tested bit is set and
        // SwordProxy reports the call as supported, the proxy's result is returned and the rest of
        // the method is skipped.
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[812].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resID, this, 6500);
            if (result.isSupported) {
                return result.result as Boolean;
            }
        }
        val file = File(getUrl(resID))
        if (file.exists()) {
            return FileUtils2.deleteFileOrDir(file)
        }
        return true
    }

    /**
     * The version is the resource URL after domain substitution. An unknown ID or a null URL
     * yields replaceIpv6Domain(""), which returns an empty string because String.replace on an
     * empty string leaves it empty.
     */
    override fun getVersion(resID: String): String {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[812].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resID, this, 6499);
            if (result.isSupported) {
                return result.result as String;
            }
        }
        return replaceIpv6Domain(findResource(resID)?.strResUrl ?: "")
    }

    // A server entry wins over a bundled one; the server map is read under its lock.
    private fun findResource(resID: String): ResourceItem? = synchronized(serverResources) {
        if (serverResources.containsKey(resID)) serverResources[resID] else bundledResources[resID]
    }

    override fun isDownloaded(resID: String): Boolean {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[811].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resID, this, 6492);
            if (result.isSupported) {
                return result.result as Boolean;
            }
        }
        val item = findResource(resID)
        return if (item != null) needsUpdate(item.strResUrl ?: "", item.strMd5 ?: "", File(getUrl(resID))) else true
    }

    /**
     * Nothing is fetched here. The method only writes the marker file check<md5> in the resource
     * directory, deleting any other check* files first. If the marker already exists, nothing
     * changes. Failures are logged and swallowed, for example createNewFile throwing IOException
     * when the directory does not exist.
     */
    override fun download(request: DalteLixTask) {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[810].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(request, this, 6488);
            if (result.isSupported) {
                return;
            }
        }
        val dir = getUrl(request.resId)
        val checkFile = File(dir, getCheckFileName(request))
        if (!checkFile.exists()) {
            try {
                val dirFile = File(dir)
                if (dirFile.exists() && dirFile.isDirectory) {
                    // listFiles returns null when the path is not a readable directory, so the
                    // safe call skips the cleanup.
                    val files = dirFile.listFiles()
                    files?.forEach {
                        val fileName = it.name
                        if (fileName.startsWith("check")) {
                            // Other check markers are deleted so only the current one remains.
                            it.delete()
                        }
                    }
                }
                checkFile.createNewFile()
                LogUtil.g(
                    "AnimationResourceAdapter",
                    "create update file :" + checkFile.name
                )
            } catch (e: Exception) {
                LogUtil.g("AnimationResourceAdapter", "cannot create update file :$dir")
            }

        }
    }

    /**
     * Returns true when the directory is missing or empty, since list() returns null or an empty
     * array. It also returns true when any file starting with "check" (ignoring case) contains
     * neither the URL's hashCode in decimal nor the MD5. Otherwise it returns false, including for
     * a non-empty directory with no marker at all. Example: md5 "abc" with only "checkabc" and
     * "a.png" present returns false.
     */
    private fun needsUpdate(url: String, fileMd5: String, file: File): Boolean {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[811].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(url, fileMd5, file), this, 6493);
            if (result.isSupported) {
                return result.result as Boolean;
            }
        }
        LogUtil.g("AnimationResourceAdapter", "checkResUpdate, url is : $url")
        val fileNames = file.list()
        if (fileNames.isNullOrEmpty()) {
            return true
        }
        for (fileName in fileNames) {
            val isMd5File = fileName.startsWith("check", true)
            if (!isMd5File) {
                continue
            }
            // hashCode can be negative, so the text searched for may look like "-1234".
            val isCurrent =
                fileName.contains(url.hashCode().toString()) || fileName.contains(fileMd5)
            if (isCurrent) {
                continue
            }
            LogUtil.g(
                "AnimationResourceAdapter",
                "checkResUpdate, ${file.name} need to update,new url is : $url"
            )
            return true
        }
        return false
    }


    /**
     * Only the server cache counts. A resource known just from bundledResources still triggers a
     * fetch. The callback is held weakly, so if it has been collected nobody is notified.
     */
    fun checkResourceAvailable(resID: String, callback: WeakReference<ResourceCallback>) {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[813].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(resID, callback), this, 6506);
            if (result.isSupported) {
                return;
            }
        }
        // The lock is held only for the read, so the callback below runs without it.
        val cached = synchronized(serverResources) { serverResources[resID] }
        LogUtil.g(
            "AnimationResourceAdapter",
            "checkResourceAvailable, resId: $resID, cache: " + cached.toString()
        )
        if (cached != null) {
            callback.get()?.onSuccess()
            return
        }
        getSingleResourceFromServer(resID, callback)
    }

    /**
     * Looks the MD5 up with the same precedence as findResource, server first. A null result
     * becomes the literal text "null" inside getCheckFileName's string template.
     */
    private fun getMd5(resId: String): String? {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[811].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resId, this, 6491);
            if (result.isSupported) {
                return result.result as String?;
            }
        }
        return findResource(resId)?.strMd5
    }

    /**
     * Each call starts its own request, even if one is already pending for the same ID. The first
     * response to list that ID answers and removes every callback queued for it, so a later
     * response finds none.
     */
    private fun getSingleResourceFromServer(resID: String, callback: WeakReference<ResourceCallback>) {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[813].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(resID, callback), this, 6507);
            if (result.isSupported) {
                return;
            }
        }
        // The callback is queued before the coroutine launches, so a fast response cannot finish
        // before the callback is registered.
        synchronized(pendingCallbacks) {
            if (pendingCallbacks[resID] == null) {
                pendingCallbacks[resID] = ArrayList()
            }
            pendingCallbacks[resID]?.add(callback)
        }

        // Runs on Dispatchers.IO in the coroutine scope obtained from AppService, so every
        // callback below is invoked on that IO thread.
        AppService.get().getUserInfo().launch(Dispatchers.IO) {
            val rsp = ResourceRequest.getSingleResource(resID)
            // Without a response there is no per-ID result, so only the requested ID's callbacks
            // are failed and cleared.
            if (rsp == null) {
                LogUtil.g("AnimationResourceAdapter", "getSingleResourceFromServer failed: $resID")
                // fetch failed, call all callback to finish task
                synchronized(pendingCallbacks) {
                    pendingCallbacks[resID]?.forEach {
                        it.get()?.onFailure()
                    }
                    pendingCallbacks.remove(resID)
                }
                return@launch
            }
            // Successes are cached before any callback runs, so an onSuccess that calls
            // checkResourceAvailable again finds the entry. Keys are converted with toString to
            // match the String IDs used everywhere else.
            synchronized(serverResources) {
                rsp.mapSucc?.forEach {
                    LogUtil.g("AnimationResourceAdapter", "getSingleResourceFromServer succ: ${it.key}")
                    serverResources[it.key.toString()] = it.value
                }
            }
            // Callbacks run while this lock is held. An ID that appears in neither mapSucc nor
            // mapFail keeps its callbacks queued until some later response names it.
            synchronized(pendingCallbacks) {
                rsp.mapSucc?.forEach {
                    pendingCallbacks[it.key.toString()]?.forEach { callback ->
                        callback.get()?.onSuccess()
                    }
                    pendingCallbacks.remove(it.key.toString())
                }
                rsp.mapFail?.forEach {
                    pendingCallbacks[it.key.toString()]?.forEach { callback ->
                        callback.get()?.onFailure()
                    }
                    pendingCallbacks.remove(it.key.toString())
                }
            }
        }
    }

    private fun replaceIpv6Domain(url: String): String {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[812].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(url, this, 6503);
            if (result.isSupported) {
                return result.result as String;
            }
        }
        val ipv6DomainToReplace =
            wnsConfig<String>("StringConfig", "Ipv6DomainToReplace", "download-origin.example").value
        val ipv6ReplaceToDomain =
            wnsConfig<String>("StringConfig", "Ipv6ReplaceToDomain", "download-mirror.example").value
        LogUtil.g(
            "AnimationResourceAdapter",
            "replaceUrl: url = $url," +
                    " ipv6DomainToReplace = $ipv6DomainToReplace," +
                    " ipv6ReplaceToDomain = $ipv6ReplaceToDomain"
        )
        if (TextUtils.isEmpty(ipv6DomainToReplace) ||
            TextUtils.isEmpty(ipv6ReplaceToDomain)
        ) {
            LogUtil.g("AnimationResourceAdapter", "replaceUrl, keep origin url")
            return url
        }
        return url.replace(
            ipv6DomainToReplace,
            ipv6ReplaceToDomain
        )
    }


    override fun getResPath(resID: String): String {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[813].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resID, this, 6509);
            if (result.isSupported) {
                return result.result as String;
            }
        }
        return super.getResPath(resID)
    }

    override fun isExpired(resID: String): Boolean {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[810].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resID, this, 6484);
            if (result.isSupported) {
                return result.result as Boolean;
            }
        }
        return bundledResources.containsKey(resID) || synchronized(serverResources) { serverResources.containsKey(resID) }
    }

    /**
     * The ID is appended directly to the directory, which already ends with a separator. For
     * example, a root of "/r/", subdirectory "anim" and ID "42" give "/r/anim/42".
     */
    override fun getUrl(resID: String): String {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[812].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resID, this, 6498);
            if (result.isSupported) {
                return result.result as String;
            }
        }
        return getResourceDir() + resID
    }

    private fun getResourceDir(): String {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[810].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 6485);
            if (result.isSupported) {
                return result.result as String;
            }
        }
        // A separator is added only after the subdirectory, so the root path is used exactly as
        // StoragePaths returns it.
        return StoragePaths.getRootDir() + getSubDirName() + File.separator
    }

    /**
     * The MD5 comes from the task's own adapter, not necessarily this instance. The cast throws
     * ClassCastException if that adapter is not an AnimationResourceAdapter.
     */
    private fun getCheckFileName(task: DalteLixTask): String {
        val switches = SwordSwitches.switches1
        if (switches != null && ((switches[811].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(task, this, 6490);
            if (result.isSupported) {
                return result.result as String;
            }
        }
        return "check${(task.adapter as AnimationResourceAdapter).getMd5(task.resId)}"
    }
}
