/*
 * Shows and edits the Evvivo loader's debug settings, which are stored in the preferences returned
 * by CacheStatsTracker. onCreate inflates the layout and then calls initViews. initViews fills
 * each toggle and text field from those preferences before it attaches any listener. After that,
 * each toggle change is written back straight away, and the four buttons clear cached bundles,
 * open a typed Evvivo target, list bundle versions or save a remote server URL. The companion
 * getters read the same keys, so other code can check these flags without opening this screen.
 */
package com.tencent.kg.evvivo.loader.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import com.tencent.kg.evvivo.loader.util.EvvivoHelper
import app.archive.FileUtils2
import app.evvivo.EvvivoGlobal
import preference.CacheStatsTracker
import res.R
import evvivo.loader.util.EvvivoLogger
import evvivo.loader.util.ThreadUtil
import java.net.URLEncoder

class EvvivoDebugConfigActivity : Activity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    companion object {
        const val TAG = "EvvivoDebugConfigActivity"

        const val EVVIVO_DEBUG_STATUS = "evvivo_debug_status"//开启HIPPY DEBUG模式
        const val EVVIVO_DEBUG_DOWNLOAD_SUCCESS_TIP = "evvivo_debug_download_success_tip"//开启下载成功TIP
        const val EVVIVO_DEBUG_FORCE_DOWNLOAD_LAST_BUNDLE = "evvivo_debug_force_download_last_bundle"//强制下载最新的包
        const val EVVIVO_REMOTE_DEBUG_STATUS = "evvivo_remote_debug_status"//是否支持远程 Dev包
        const val EVVIVO_DEBUG_FORCE_SSR_ON = "evvivo_debug_force_ssr_on"//强制开启SSR验证模式
        const val EVVIVO_DEBUG_REMOTE_SERVER_URL = "evvivo_debug_remote_server_url"//临时远程debug信息配置
        const val DELETE_EVVIVO_MODULE = "delete_evvivo_module"
        const val LAST_EVVIVO_URL = "LAST_EVVIVO_URL"

        /**
         * This flag defaults to true, so forced download of the latest bundle is on until the
         * switch is turned off. Every other boolean flag here defaults to false.
         */
        fun isForceDownloadLastBundle() =
            CacheStatsTracker.instance.getPreferences().getBoolean(EVVIVO_DEBUG_FORCE_DOWNLOAD_LAST_BUNDLE, true)

        fun isForceSsrOn() =
            CacheStatsTracker.instance.getPreferences().getBoolean(EVVIVO_DEBUG_FORCE_SSR_ON, false)

        fun isDebugStatus() =
            CacheStatsTracker.instance.getPreferences().getBoolean(EVVIVO_DEBUG_STATUS, false)

        fun isRemoteDebugStatus() =
            CacheStatsTracker.instance.getPreferences().getBoolean(EVVIVO_REMOTE_DEBUG_STATUS, false)

        fun isDownloadSuccessTip() =
            CacheStatsTracker.instance.getPreferences().getBoolean(EVVIVO_DEBUG_DOWNLOAD_SUCCESS_TIP, false)

        /**
         * The whole input is URL-encoded and appended to the jump prefix, so "evvivo=demo" becomes
         * "evvivo%3Ddemo" and a space becomes "+".
         */
        fun jumpToEvvivo(inputData: String, activity: Activity) {
            val intent = Intent(Intent.ACTION_VIEW)
            // The base URL is used as given and only the user's input is encoded. The result is an
            // ACTION_VIEW intent, so the platform picks whichever activity handles that URI.
            val uri = Uri.parse(
                EvvivoGlobal.engineConfig.baseUrl + URLEncoder.encode(inputData)
            )
            EvvivoLogger.i(TAG, "jumpZenroDor uri : $uri")
            intent.data = uri
            // If no installed activity can handle the URI, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(intent)
        }
    }

    /**
     * This field is created together with the activity from the same CacheStatsTracker source the
     * companion getters use. It backs every read and write on this screen.
     */
    val prefs: SharedPreferences = CacheStatsTracker.instance.getPreferences()

    /**
     * Must run after setContentView. Each view is fetched with !!, so an id missing from the
     * layout throws at once.
     */
    fun initViews() {

        findViewById<ToggleButton>(R.id.evvivo_debug_status_switch)!!.run {
            isChecked = isDebugStatus()
        }

        findViewById<EditText>(R.id.clear_cache_bundle_name)!!.run {
            // If no project name has been saved yet, the field starts empty.
            setText(prefs.getString(DELETE_EVVIVO_MODULE, ""))
        }

        findViewById<ToggleButton>(R.id.toast_download_success_switch)!!.run {
            isChecked = isDownloadSuccessTip()
        }

        findViewById<ToggleButton>(R.id.force_download_last_switch)!!.run {
            isChecked = isForceDownloadLastBundle()
        }

        findViewById<ToggleButton>(R.id.force_evvivo_ssr_on_switch)!!.run {
            isChecked = isForceSsrOn()
        }

        findViewById<ToggleButton>(R.id.remote_debug_switch)!!.run {
            isChecked = isRemoteDebugStatus()
        }

        findViewById<View>(R.id.clear_cache)!!.setOnClickListener(this)

        findViewById<View>(R.id.jump_evvivo)!!.setOnClickListener(this)

        findViewById<View>(R.id.query_cache_version)!!.setOnClickListener(this)

        findViewById<View>(R.id.save_remote_server_url)!!.setOnClickListener(this)

        // Listeners are attached only after every isChecked value is set. Setting the initial
        // state therefore does not call onCheckedChanged and does not write the loaded values
        // back.
        findViewById<ToggleButton>(R.id.evvivo_debug_status_switch)!!.setOnCheckedChangeListener(this)

        findViewById<ToggleButton>(R.id.toast_download_success_switch)!!.setOnCheckedChangeListener(this)

        findViewById<ToggleButton>(R.id.force_download_last_switch)!!.setOnCheckedChangeListener(this)

        findViewById<ToggleButton>(R.id.force_evvivo_ssr_on_switch)!!.setOnCheckedChangeListener(this)

        findViewById<ToggleButton>(R.id.remote_debug_switch)!!.setOnCheckedChangeListener(this)

        // Falls back to a placeholder in the "evvivo=..." form when no jump has been saved yet.
        findViewById<EditText>(R.id.input_evvivo_url)!!.run {
            // read from prefs
            setText(prefs.getString(LAST_EVVIVO_URL, "evvivo=模块名"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evvivo_debug)
        initViews()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clear_cache -> {
                // The delete runs on the Evvivo loader thread rather than the UI thread.
                ThreadUtil.runOnEvvivoLoaderThread {
                    val name =
                        findViewById<EditText>(R.id.clear_cache_bundle_name)!!.text.toString()
                    // An empty name wipes the whole Evvivo cache directory and leaves the stored
                    // name untouched. A name clears only that project and is stored so the field
                    // is prefilled next time.
                    if (name.isEmpty()) {
                        FileUtils2.deleteFileOrDirByPath(EvvivoGlobal.getEvvivoCachePath())
                    } else {
                        // apply updates the in-memory value at once and writes to disk in the
                        // background.
                        prefs.edit().putString(DELETE_EVVIVO_MODULE, name).apply()
                        EvvivoHelper.clearProjectCache(name)
                    }
                }
            }

            R.id.jump_evvivo -> {
                val inputData = findViewById<EditText>(R.id.input_evvivo_url)!!.text.toString()
                // An empty field only logs a warning. Nothing is saved, so the previously saved
                // target stays and will prefill the field next time.
                if (inputData.isEmpty()) {
                    EvvivoLogger.w(TAG, "inputData is empty")
                    return
                }

                // The input is saved before the jump, so it stays stored even if the jump fails.
                prefs.edit().putString(LAST_EVVIVO_URL, inputData).apply()
                EvvivoLogger.i(TAG, "inputData = $inputData")
                jumpToEvvivo(inputData, this)
            }

            R.id.query_cache_version -> {
                // Four version maps are printed as four sections: asset, cache, h5 and common.
                // Each section's keys are sorted, so keys "b" and "a" print as "a: …" then "b: …"
                // whatever order the map holds them in.
                val assets = EvvivoHelper.getAllProjectVersions()
                val cache = EvvivoHelper.collectSignedVersions()
                val h5 = EvvivoHelper.listVersionsByType("h5")
                val common = EvvivoHelper.listVersionsByType("common")
                val sb = StringBuilder()
                sb.append("asset包:").append("\n")
                assets.keys.sorted().forEach { key ->
                    sb.append("$key: ${assets[key]}")
                    sb.append("\n")
                }
                // Two newlines here leave a blank line between the last entry of one section and
                // the next header.
                sb.append("\n")
                sb.append("\n")
                sb.append("缓存包:").append("\n")
                cache.keys.sorted().forEach { key ->
                    sb.append("$key: ${cache[key]}")
                    sb.append("\n")
                }
                sb.append("\n")
                sb.append("\n")
                sb.append("h5包:").append("\n")
                h5.keys.sorted().forEach { key ->
                    sb.append("$key: ${h5[key]}")
                    sb.append("\n")
                }
                sb.append("\n")
                sb.append("\n")
                sb.append("common包:").append("\n")
                common.keys.sorted().forEach { key ->
                    sb.append("$key: ${common[key]}")
                    sb.append("\n")
                }
                // The view is inflated with no parent and is not attached, because the dialog
                // takes it through setView.
                val view = layoutInflater.inflate(R.layout.dialog_project_version, null, false)
                view.findViewById<TextView>(R.id.project_version)!!.text = sb.toString()
                val dialog = AlertDialog.Builder(this)
                    .setTitle("包版本信息")
                    .setView(view)
                    .create()
                dialog.show()
            }

            R.id.save_remote_server_url -> {
                val url = findViewById<EditText>(R.id.remote_server_url)!!.text.toString()
                // After the warning the code still goes on, so an empty field stores an empty
                // string under the remote URL key, and the success toast is shown either way.
                if (TextUtils.isEmpty(url)) {
                    EvvivoLogger.w(TAG, "remote server url is empty")
                }
                prefs.edit().putString(EVVIVO_DEBUG_REMOTE_SERVER_URL, url).apply()
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * p0 is the toggled button and p1 is its new checked state. The button's id picks the
     * preference key, and ids not listed are ignored. Each change is applied at once, so the
     * companion getters see it without this screen being closed.
     */
    override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
        val id: Int? = p0?.id

        when (id) {
            R.id.evvivo_debug_status_switch -> {
                prefs.edit().putBoolean(EVVIVO_DEBUG_STATUS, p1).apply()
            }
            R.id.toast_download_success_switch -> {
                prefs.edit().putBoolean(EVVIVO_DEBUG_DOWNLOAD_SUCCESS_TIP, p1).apply()
            }
            R.id.force_download_last_switch -> {
                prefs.edit().putBoolean(EVVIVO_DEBUG_FORCE_DOWNLOAD_LAST_BUNDLE, p1).apply()
            }
            R.id.force_evvivo_ssr_on_switch -> {
                prefs.edit().putBoolean(EVVIVO_DEBUG_FORCE_SSR_ON, p1).apply()
            }
            R.id.remote_debug_switch -> {
                prefs.edit().putBoolean(EVVIVO_REMOTE_DEBUG_STATUS, p1).apply()
            }
        }
    }
}
