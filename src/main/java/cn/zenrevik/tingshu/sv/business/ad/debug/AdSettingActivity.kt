/*
 * A debug settings screen that stores ad-related switches and text fields in a per-user
 * SharedPreferences file. onCreate inflates the layout, then init seeds each ToggleButton from its
 * boolean key and registers the activity as its listener. onCheckedChanged maps each view id back
 * to the same key and commits the new state. Button clicks go to onClick, which refreshes the ad
 * SDK config, resets the ad-free end time or clears the sensor data. The two text fields are saved
 * on every edit through TextWatchers, and every read and write goes through one lazily opened
 * prefs instance.
 */
package cn.zenrevik.tingshu.sv.business.ad.debug

import ad.AdViewIds
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import cn.zenrevik.tingshu.sv.business.ad.databinding.ActivityViewAdSettingBinding
import cn.zenrevik.tingshu.sv.business.ad.movie.adfree.AdFreeModeManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.base.Global
import com.tencent.component.utils.LogUtil
import com.norratra.ad.TMEAds
import com.lordaren.modular.component.webview.ui.widget.CommonTitleBar
import kk.design.KKButton
import kk.design.KKEditText
import login.ServiceFactories
import com.lordaren.modular.common.base.util.ToastUtil

/**
 * Registers the screen with ARouter under this path, so it is opened by route rather than by class
 * reference.
 */
@Route(path = "/business_ad/setting")
class AdSettingActivity : AppCompatActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    lateinit var binding: ActivityViewAdSettingBinding
    lateinit var mDebugSensorDate: KKEditText
    /**
     * The file name depends on the logged-in uid, so it is resolved on the first getPrefs call and
     * then reused for the activity's lifetime; a uid change while the screen is open does not
     * switch files.
     */
    val prefsLazy = lazy { getUserConfigPrefs() }

    companion object {
        /**
         * Opens "user_config_<uid>" in private mode through the global context, so each account
         * gets its own file; uid 1001 gives "user_config_1001".
         */
        fun getUserConfigPrefs(): SharedPreferences {
            return Global.c().getSharedPreferences(
                "user_config_${ServiceFactories.getLoginManager().getUid()}",
                Context.MODE_PRIVATE
            )
        }
    }

    fun getPrefs(): SharedPreferences {
        return prefsLazy.value
    }

    fun initTitleBar() {
        val titleBar = findViewById<CommonTitleBar>(AdViewIds.common_title_bar)
        titleBar.setTitle("广告调试功能")
        titleBar.setOnBackLayoutClickListener {
            onBackPressed()
        }
    }

    /**
     * Removes the eight separator characters listed below and keeps all others in order;
     * "feat_vl-2 x" becomes "featvl2x".
     */
    fun stripSeparators(input: String): String {
        val result = StringBuilder()
        for (c in input) {
            when (c) {
                '_', '-', '@', '$', '#', ' ', '/', '&' -> continue
                else -> result.append(c)
            }
        }
        return result.toString()
    }

    fun init() {
        initTitleBar()

        // 第三方广告开关
        val thirdSwitch = findViewById<ToggleButton>(AdViewIds.splash_switch_third)
        // The checked state is set before the listener is attached, so loading the saved value
        // does not fire onCheckedChanged and write it straight back; each switch below follows
        // this order.
        thirdSwitch.isChecked = getPrefs().getBoolean("splash_switch_third", false)
        thirdSwitch.setOnCheckedChangeListener(this)

        // 特色开关
        val featureSwitch = findViewById<ToggleButton>(AdViewIds.splash_switch_feature)
        featureSwitch.isChecked = getPrefs().getBoolean("splash_switch_feature", false)
        featureSwitch.setOnCheckedChangeListener(this)

        // 长辈开关
        val eldersSwitch = findViewById<ToggleButton>(AdViewIds.splash_switch_elders)
        eldersSwitch.isChecked = getPrefs().getBoolean("splash_switch_elders", false)
        eldersSwitch.setOnCheckedChangeListener(this)

        // 热启动开关
        val hotPageSwitch = findViewById<ToggleButton>(AdViewIds.splash_switch_hot_page)
        hotPageSwitch.isChecked = getPrefs().getBoolean("splash_switch_hot_page", false)
        hotPageSwitch.setOnCheckedChangeListener(this)

        // 热启动矫正
        val hotPageCorrect = findViewById<ToggleButton>(AdViewIds.splash_hot_page_correct)
        hotPageCorrect.isChecked = getPrefs().getBoolean("splash_hot_page_correct", false)
        hotPageCorrect.setOnCheckedChangeListener(this)

        // Ams环境切换
        val amsEnvSwitch = findViewById<ToggleButton>(AdViewIds.jump_ams_env)
        amsEnvSwitch.isChecked = getPrefs().getBoolean("change_ams_env", false)
        amsEnvSwitch.setOnCheckedChangeListener(this)

        // TME广告配置测试环境开关
        val tmeTestEnvSwitch = findViewById<ToggleButton>(AdViewIds.tme_config_test_env)
        tmeTestEnvSwitch.isChecked = getPrefs().getBoolean("tme_ad_config_test_env", false)
        tmeTestEnvSwitch.setOnCheckedChangeListener(this)

        // UNISDK配置主动刷新
        findViewById<View>(AdViewIds.btn_update_unisdk_config).setOnClickListener(this)

        // 热启动显示广告间隔调整
        val hotInterval10sSwitch = findViewById<ToggleButton>(AdViewIds.splash_hot_interval_10s)
        hotInterval10sSwitch.isChecked = getPrefs().getBoolean("splash_hot_interval_10s", false)
        hotInterval10sSwitch.setOnCheckedChangeListener(this)

        // 广告超时时间设为5s
        val adTimeout5sSwitch = findViewById<ToggleButton>(AdViewIds.splash_ad_timeout_5s)
        adTimeout5sSwitch.isChecked = getPrefs().getBoolean("splash_ad_timeout_5s", false)
        adTimeout5sSwitch.setOnCheckedChangeListener(this)

        // 热启动关闭遮罩层
        val hotClosePageMaskSwitch = findViewById<ToggleButton>(AdViewIds.splash_hot_close_page_mask)
        hotClosePageMaskSwitch.isChecked = getPrefs().getBoolean("splash_hot_close_page_mask", false)
        hotClosePageMaskSwitch.setOnCheckedChangeListener(this)

        // 开启推荐tab点击区域
        val recommendTabSwitch = findViewById<ToggleButton>(AdViewIds.open_recommend_tab_click_are)
        recommendTabSwitch.isChecked = getPrefs().getBoolean("open_feed_tab_click_are", false)
        recommendTabSwitch.setOnCheckedChangeListener(this)

        // 清除无广告时间
        findViewById<View>(AdViewIds.btn_test_clean_ad_free_time).setOnClickListener(this)

        // 无极AMS环境切换
        val wujiTestEnvSwitch = findViewById<ToggleButton>(AdViewIds.ams_wuji_test_env)
        wujiTestEnvSwitch.isChecked = getPrefs().getBoolean("ams_wuji_test_env", false)
        wujiTestEnvSwitch.setOnCheckedChangeListener(this)

        // 广告支持VL特性分支
        val vlFeatureInput = findViewById<EditText>(AdViewIds.ad_setting_vl_feature_branch)
        // The text is loaded before the watcher is added, so filling the field does not trigger a
        // save.
        vlFeatureInput.setText(getPrefs().getString("key_render_by_vl_debug", ""))
        vlFeatureInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val str = s.toString()
                // Only the stored value is stripped; the field keeps showing what was typed, so
                // typing "a_b" shows "a_b" but saves "ab". An empty field is stored as an empty
                // string, not removed.
                val processed = if (str.isNotEmpty())
                    stripSeparators(str)
                else
                    str
                // commit writes synchronously on every keystroke.
                getPrefs().edit().putString("key_render_by_vl_debug", processed).commit()
            }
        })

        // 调试传感器数据
        mDebugSensorDate = findViewById<KKEditText>(AdViewIds.debug_sensor_data)
        val savedData = getPrefs().getString("splash_debug_sensor_data", "")
        // A missing or blank saved value leaves the field as the layout defines it.
        if (!savedData.isNullOrBlank()) {
            mDebugSensorDate.setText(savedData)
        }
        mDebugSensorDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val data = s.toString()
                // apply writes asynchronously, unlike the commit calls used elsewhere on this
                // screen.
                getPrefs().edit().putString("splash_debug_sensor_data", data).apply()
                LogUtil.a("DebugSensorData", data)
            }
        })
        findViewById<Button>(AdViewIds.clear_debug_sensor_data).setOnClickListener(this)
    }

    /**
     * The key written for each id is the same key init reads for that switch, so a toggle persists
     * across visits.
     */
    override fun onCheckedChanged(view: CompoundButton?, state: Boolean) {
        val editor = getPrefs().edit()
        // A null view gives a null id and falls to the else branch.
        when (view?.id) {
            AdViewIds.splash_switch_third ->
                editor.putBoolean("splash_switch_third", state)

            AdViewIds.splash_switch_feature ->
                editor.putBoolean("splash_switch_feature", state)

            AdViewIds.splash_switch_elders ->
                editor.putBoolean("splash_switch_elders", state)

            AdViewIds.splash_switch_hot_page ->
                editor.putBoolean("splash_switch_hot_page", state)

            AdViewIds.splash_hot_page_correct ->
                editor.putBoolean("splash_hot_page_correct", state)

            AdViewIds.jump_ams_env ->
                editor.putBoolean("change_ams_env", state)

            AdViewIds.tme_config_test_env ->
                editor.putBoolean("tme_ad_config_test_env", state)

            AdViewIds.splash_hot_interval_10s ->
                editor.putBoolean("splash_hot_interval_10s", state)

            AdViewIds.splash_ad_timeout_5s ->
                editor.putBoolean("splash_ad_timeout_5s", state)

            AdViewIds.splash_hot_close_page_mask ->
                editor.putBoolean("splash_hot_close_page_mask", state)

            AdViewIds.open_recommend_tab_click_are ->
                editor.putBoolean("open_feed_tab_click_are", state)

            AdViewIds.ams_wuji_test_env ->
                editor.putBoolean("ams_wuji_test_env", state)

            else -> return
        }
        editor.commit()
    }

    /**
     * Handles the three buttons registered in init; any other id falls through every branch and
     * does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            AdViewIds.btn_splash_view_toggle -> {
                val isVisible = findViewById<View>(AdViewIds.ll_splash_setting).visibility == View.VISIBLE
                findViewById<View>(AdViewIds.ll_splash_setting).visibility = if (isVisible) View.GONE else View.VISIBLE
                findViewById<KKButton>(AdViewIds.btn_splash_view_toggle).text = if (isVisible) "展开" else "收起"
            }
            AdViewIds.btn_update_unisdk_config -> {
                // Stored SDK data is cleared first, so the forced position-config update starts
                // from an empty state.
                TMEAds.clearData(this)
                TMEAds.forceUpdatePosConfig()
            }
            AdViewIds.btn_test_clean_ad_free_time -> {
                val editor = getPrefs().edit()
                // The key also carries the uid, even though the file is already per user. Writing
                // 0 resets the stored end time.
                editor.putLong("ad_free_mode_time_end_${ServiceFactories.getLoginManager().getUid()}", 0)
                // The commit finishes before restoreFreeModeTime runs, so the manager sees the
                // zeroed value when it reads this key.
                editor.commit()
                AdFreeModeManager.instance.restoreFreeModeTime()
                ToastUtil.show("操作成功")
            }
            AdViewIds.clear_debug_sensor_data -> {
                // Clearing the field fires the sensor TextWatcher, which applies an empty string
                // first; the remove and commit that follow then delete the key completely.
                mDebugSensorDate.setText("")
                val editor = getPrefs().edit()
                editor.remove("splash_debug_sensor_data")
                editor.commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init looks up views with findViewById, so it must run after setContentView has attached
        // this layout.
        binding = ActivityViewAdSettingBinding.inflate(layoutInflater).also { setContentView(it.root) }
        init()
    }
}
