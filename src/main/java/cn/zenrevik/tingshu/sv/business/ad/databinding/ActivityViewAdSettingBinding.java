/*
 * Binds the ad settings layout to typed fields. The layout has a LinearLayout root holding
 * toggles, buttons, edit texts, a label, a title bar and a nested LinearLayout. inflate builds the
 * tree from AdLayoutIds.activity_view_ad_setting and passes it to bind, which finds all twenty-one
 * children by their AdViewIds entries and throws on the first one missing. Each static method
 * first tests its own bit in SwordSwitches.switches1. When the bit is set and SwordProxy reports
 * support, the method returns the proxied binding instead of doing the work itself. Views are
 * looked up once; the binding only keeps references and reads no state from them.
 */
package cn.zenrevik.tingshu.sv.business.ad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.modular.component.webview.ui.widget.CommonTitleBar;

import kk.design.KKButton;
import kk.design.KKEditText;

import ad.AdViewIds;
import ad.AdLayoutIds;

public final class ActivityViewAdSettingBinding implements ViewBinding {
  /**
   * The inflated root; bind casts the given view to LinearLayout only after every child has been
   * found.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The child fields are declared, passed to the constructor and looked up in bind in the same
   * alphabetical order of their resource IDs, which keeps the long argument list aligned.
   */
  @NonNull
  public final KKEditText adSettingVlFeatureBranch;

  @NonNull
  public final ToggleButton amsWujiTestEnv;

  /**
   * Typed as KKButton rather than Button, so the layout must declare that class for this ID or the
   * cast in bind throws ClassCastException.
   */
  @NonNull
  public final KKButton btnSplashViewToggle;

  @NonNull
  public final Button btnTestCleanAdFreeTime;

  @NonNull
  public final Button btnUpdateUnisdkConfig;

  @NonNull
  public final Button clearDebugSensorData;

  @NonNull
  public final CommonTitleBar commonTitleBar;

  @NonNull
  public final KKEditText debugSensorData;

  @NonNull
  public final TextView debugSensorDataLabel;

  @NonNull
  public final ToggleButton jumpAmsEnv;

  /**
   * Bound as a LinearLayout; bind checks only that a view with this ID exists and has that type.
   */
  @NonNull
  public final LinearLayout llSplashSetting;

  @NonNull
  public final ToggleButton openRecommendTabClickArea;

  @NonNull
  public final ToggleButton splashAdTimeout5s;

  @NonNull
  public final ToggleButton splashHotClosePageMask;

  @NonNull
  public final ToggleButton splashHotInterval10s;

  @NonNull
  public final ToggleButton splashHotPageCorrect;

  @NonNull
  public final ToggleButton splashSwitchElders;

  @NonNull
  public final ToggleButton splashSwitchFeature;

  @NonNull
  public final ToggleButton splashSwitchHotPage;

  @NonNull
  public final ToggleButton splashSwitchThird;

  @NonNull
  public final ToggleButton tmeConfigTestEnv;

  /**
   * Stores the given views without checks. Only bind guarantees that none is null, so direct
   * callers must supply all twenty-two views themselves.
   */
  public ActivityViewAdSettingBinding(@NonNull LinearLayout rootView,
      @NonNull KKEditText adSettingVlFeatureBranch, @NonNull ToggleButton amsWujiTestEnv,
      @NonNull KKButton btnSplashViewToggle, @NonNull Button btnTestCleanAdFreeTime,
      @NonNull Button btnUpdateUnisdkConfig, @NonNull Button clearDebugSensorData,
      @NonNull CommonTitleBar commonTitleBar, @NonNull KKEditText debugSensorData,
      @NonNull TextView debugSensorDataLabel, @NonNull ToggleButton jumpAmsEnv,
      @NonNull LinearLayout llSplashSetting, @NonNull ToggleButton openRecommendTabClickArea,
      @NonNull ToggleButton splashAdTimeout5s, @NonNull ToggleButton splashHotClosePageMask,
      @NonNull ToggleButton splashHotInterval10s, @NonNull ToggleButton splashHotPageCorrect,
      @NonNull ToggleButton splashSwitchElders, @NonNull ToggleButton splashSwitchFeature,
      @NonNull ToggleButton splashSwitchHotPage, @NonNull ToggleButton splashSwitchThird,
      @NonNull ToggleButton tmeConfigTestEnv) {
    this.rootView = rootView;
    this.adSettingVlFeatureBranch = adSettingVlFeatureBranch;
    this.amsWujiTestEnv = amsWujiTestEnv;
    this.btnSplashViewToggle = btnSplashViewToggle;
    this.btnTestCleanAdFreeTime = btnTestCleanAdFreeTime;
    this.btnUpdateUnisdkConfig = btnUpdateUnisdkConfig;
    this.clearDebugSensorData = clearDebugSensorData;
    this.commonTitleBar = commonTitleBar;
    this.debugSensorData = debugSensorData;
    this.debugSensorDataLabel = debugSensorDataLabel;
    this.jumpAmsEnv = jumpAmsEnv;
    this.llSplashSetting = llSplashSetting;
    this.openRecommendTabClickArea = openRecommendTabClickArea;
    this.splashAdTimeout5s = splashAdTimeout5s;
    this.splashHotClosePageMask = splashHotClosePageMask;
    this.splashHotInterval10s = splashHotInterval10s;
    this.splashHotPageCorrect = splashHotPageCorrect;
    this.splashSwitchElders = splashSwitchElders;
    this.splashSwitchFeature = splashSwitchFeature;
    this.splashSwitchHotPage = splashSwitchHotPage;
    this.splashSwitchThird = splashSwitchThird;
    this.tmeConfigTestEnv = tmeConfigTestEnv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewAdSettingBinding inflate(@NonNull LayoutInflater inflater) {
    byte[] dataArray = SwordSwitches.switches1;
    // Bit 5 of byte 693 gates this hook. If the proxy is not supported, this overload falls
    // through and delegates, and the three-argument overload then tests bit 2 of byte 694 on its
    // own.
    if (dataArray != null && (dataArray[693] >> 5 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyOneArg(inflater, null, 5550);
      if (result.isSupported) {
        return (ActivityViewAdSettingBinding) result.result;
      }
    }
    // Delegating with a null parent and no attachment means the returned root gets no LayoutParams
    // from a parent during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewAdSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    byte[] dataArray = SwordSwitches.switches1;
    if (dataArray != null && (dataArray[694] >> 2 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyMoreArgs(new Object[]{inflater, parent , Boolean.valueOf(attachToParent)}, null, 5555);
      if (result.isSupported) {
        return (ActivityViewAdSettingBinding) result.result;
      }
    }
    // false is passed to the inflater even when attaching, so layout params are still generated
    // from a non-null parent while the view is added by hand below.
    View root = inflater.inflate(AdLayoutIds.activity_view_ad_setting, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewAdSettingBinding bind(@NonNull View rootView) {
    byte[] dataArray = SwordSwitches.switches1;
    // Bit 2 of byte 695 gates the bind hook, which also applies to calls coming from either
    // inflate overload, since both end in bind.
    if (dataArray != null && (dataArray[695] >> 2 & 1) > 0) {
      final SwordProxyResult result = SwordProxy.proxyOneArg(rootView, null, 5563);
      if (result.isSupported) {
        return (ActivityViewAdSettingBinding) result.result;
      }
    }

    int id;
    // Each lookup overwrites id first, so a break leaves id naming the view that failed and skips
    // all later lookups. For example, if debug_sensor_data is absent, the first seven lookups
    // succeed, the eighth breaks, and the exception names that resource.
    missingId: {
      id = AdViewIds.ad_setting_vl_feature_branch;
      // A view with this ID but of another class throws ClassCastException here instead of
      // producing the missing-view error.
      KKEditText adSettingVlFeatureBranch = (KKEditText) ViewBindings.findChildViewById(rootView, id);
      if (adSettingVlFeatureBranch == null) {
        break missingId;
      }

      id = AdViewIds.ams_wuji_test_env;
      ToggleButton amsWujiTestEnv = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (amsWujiTestEnv == null) {
        break missingId;
      }

      id = AdViewIds.btn_splash_view_toggle;
      KKButton btnSplashViewToggle = (KKButton) ViewBindings.findChildViewById(rootView, id);
      if (btnSplashViewToggle == null) {
        break missingId;
      }

      id = AdViewIds.btn_test_clean_ad_free_time;
      Button btnTestCleanAdFreeTime = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnTestCleanAdFreeTime == null) {
        break missingId;
      }

      id = AdViewIds.btn_update_unisdk_config;
      Button btnUpdateUnisdkConfig = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateUnisdkConfig == null) {
        break missingId;
      }

      id = AdViewIds.clear_debug_sensor_data;
      Button clearDebugSensorData = (Button) ViewBindings.findChildViewById(rootView, id);
      if (clearDebugSensorData == null) {
        break missingId;
      }

      id = AdViewIds.common_title_bar;
      CommonTitleBar commonTitleBar = (CommonTitleBar) ViewBindings.findChildViewById(rootView, id);
      if (commonTitleBar == null) {
        break missingId;
      }

      id = AdViewIds.debug_sensor_data;
      KKEditText debugSensorData = (KKEditText) ViewBindings.findChildViewById(rootView, id);
      if (debugSensorData == null) {
        break missingId;
      }

      id = AdViewIds.debug_sensor_data_label;
      TextView debugSensorDataLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (debugSensorDataLabel == null) {
        break missingId;
      }

      id = AdViewIds.jump_ams_env;
      ToggleButton jumpAmsEnv = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (jumpAmsEnv == null) {
        break missingId;
      }

      id = AdViewIds.ll_splash_setting;
      LinearLayout llSplashSetting = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llSplashSetting == null) {
        break missingId;
      }

      id = AdViewIds.open_recommend_tab_click_are;
      ToggleButton openRecommendTabClickArea = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (openRecommendTabClickArea == null) {
        break missingId;
      }

      id = AdViewIds.splash_ad_timeout_5s;
      ToggleButton splashAdTimeout5s = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashAdTimeout5s == null) {
        break missingId;
      }

      id = AdViewIds.splash_hot_close_page_mask;
      ToggleButton splashHotClosePageMask = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashHotClosePageMask == null) {
        break missingId;
      }

      id = AdViewIds.splash_hot_interval_10s;
      ToggleButton splashHotInterval10s = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashHotInterval10s == null) {
        break missingId;
      }

      id = AdViewIds.splash_hot_page_correct;
      ToggleButton splashHotPageCorrect = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashHotPageCorrect == null) {
        break missingId;
      }

      id = AdViewIds.splash_switch_elders;
      ToggleButton splashSwitchElders = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashSwitchElders == null) {
        break missingId;
      }

      id = AdViewIds.splash_switch_feature;
      ToggleButton splashSwitchFeature = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashSwitchFeature == null) {
        break missingId;
      }

      id = AdViewIds.splash_switch_hot_page;
      ToggleButton splashSwitchHotPage = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashSwitchHotPage == null) {
        break missingId;
      }

      id = AdViewIds.splash_switch_third;
      ToggleButton splashSwitchThird = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (splashSwitchThird == null) {
        break missingId;
      }

      id = AdViewIds.tme_config_test_env;
      ToggleButton tmeConfigTestEnv = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (tmeConfigTestEnv == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed; the root is cast to LinearLayout here,
      // so a wrong root type is reported only after every child has been found.
      return new ActivityViewAdSettingBinding((LinearLayout) rootView, adSettingVlFeatureBranch,
          amsWujiTestEnv, btnSplashViewToggle, btnTestCleanAdFreeTime, btnUpdateUnisdkConfig,
          clearDebugSensorData, commonTitleBar, debugSensorData, debugSensorDataLabel, jumpAmsEnv,
          llSplashSetting, openRecommendTabClickArea, splashAdTimeout5s, splashHotClosePageMask,
          splashHotInterval10s, splashHotPageCorrect, splashSwitchElders, splashSwitchFeature,
          splashSwitchHotPage, splashSwitchThird, tmeConfigTestEnv);
    }

    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form for the exception message.
    final String findResourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(findResourceName));
  }
}
