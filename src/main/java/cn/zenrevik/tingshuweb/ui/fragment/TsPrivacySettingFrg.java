/*
 * Shows two privacy switches, personalized recommendations and personalized ad recommendations,
 * each backed by a ConfigStore boolean that defaults to on. Turning a switch on writes the value
 * at once. Turning one off records which switch in mType and opens a shared confirmation dialog,
 * and only its OK button writes false. On any dismissal, the dialog re-reads the stored value and
 * sets the switch to match, and each step reports a statistics path prefixed with the caller's
 * psrc.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.uilib.DensityUtil;
import cn.zenrevik.base.utils.DisplayUtils;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.utils.KwSettingItem;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.base.stat.report.StatReporter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TsPrivacySettingFrg extends BaseFragment {

    private KwSettingItem mRecommendItem;
    private KwSettingItem mRecommendItemAd;

    private Dialog kwDialog;
    private TextView titleTV;
    private TextView descTV;
    private TextView cancelBTN;
    private TextView okBTN;
    /**
     * Identifies which switch the dialog is about and is set before showDialog. The OK and dismiss
     * handlers treat any value other than TYPE_RECOMMEND as the ad switch.
     */
    private int mType;
    private String mPsrc;

    /**
     * The psrc is stored directly in a field and becomes the prefix of every statistics path this
     * page reports.
     */
    public static TsPrivacySettingFrg getInstance(String psrc) {
        TsPrivacySettingFrg fragment = new TsPrivacySettingFrg();

        fragment.mPsrc = psrc;
        return fragment;
    }

    public static boolean isRecommendOpen() {
        // Defaults to true, so recommendations count as on until a false value is stored.
        return ConfigStore.getBoolean("", "personalized_recommend", true);
    }

    public static boolean isRecommendAdOpen() {
        return ConfigStore.getBoolean("", "personalized_recommend_ad", true);
    }

    /**
     * Source-only int constants naming the two switches, used as the values of mType.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_RECOMMEND = 1;
        int TYPE_RECOMMEND_AD = 2;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tingshuweb_privacy_settings, container, false);
        KwTitleBar titleBar = view.findViewById(R.id.rl_setting_header);
        titleBar.setMainTitle(getString(R.string.setting_privacy)).setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });

        mRecommendItem = view.findViewById(R.id.check_recommend);
        mRecommendItemAd = view.findViewById(R.id.check_recommend_ad);

        mRecommendItem.setSpliteShow(false);
        // Both switches start from the stored values each time the view is built.
        mRecommendItem.setChecked(isRecommendOpen());

        mRecommendItemAd.setSpliteShow(false);
        mRecommendItemAd.setChecked(isRecommendAdOpen());

        mRecommendItem.setSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the stored value, not the switch's drawn state. Stored on means
                // this tap is a turn-off request that needs confirmation; stored off turns the
                // switch on immediately.
                boolean isRecommendOpen = isRecommendOpen();
                if (isRecommendOpen) {
                    mType = Type.TYPE_RECOMMEND;
                    showDialog();
                } else {
                    switchRecommend(true);
                    StatReporter.report(new StatReporter.ReportBuilder("").setPsrc(getPsrc() + "->个性化推荐->开启"));
                }

                EventCollector.getInstance().onViewClicked(v);
            }
        });


        mRecommendItemAd.setSwitchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAdOpen = isRecommendAdOpen();
                if (isAdOpen) {
                    mType = Type.TYPE_RECOMMEND_AD;
                    showDialog();
                } else {
                    switchRecommendAd(true);
                    StatReporter.report(new StatReporter.ReportBuilder(
                        "").setPsrc(getPsrc() + "->个性化广告推荐->开启"));
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });


        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    private void showDialog() {
        // The dialog, its views and its listeners are built on first use and reused afterwards.
        // The text for each switch type is set on every call further down.
        if (kwDialog == null) {
            Context context = getContext();
            kwDialog = new ReportDialog(context);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_tip_layout, null, false);
            kwDialog.setContentView(view);
            Window window = kwDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                int winWidth = DisplayUtils.screenWidth;
                // The dialog leaves a 30dp margin on each side. For example, a 1080 px screen at
                // density 3 gives 1080 - 90 * 2 = 900 px.
                params.width = winWidth - DensityUtil.dp(30) * 2;
                kwDialog.onWindowAttributesChanged(params);
                window.setBackgroundDrawableResource(R.color.transparent);
            }

            titleTV = view.findViewById(R.id.tv_title);
            descTV = view.findViewById(R.id.tv_desc);
            cancelBTN = view.findViewById(R.id.cancel_btn);
            okBTN = view.findViewById(R.id.ok_btn);

            cancelBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only dismisses. The dismiss listener then restores the switch from
                    // the stored value, which is still on.
                    kwDialog.dismiss();

                    EventCollector.getInstance().onViewClicked(v);
                }
            });

            okBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes false for the switch named by mType before dismissing, so the dismiss
                    // listener reads the new value and shows the switch off.
                    if (mType == Type.TYPE_RECOMMEND) {
                        switchRecommend(false);
                        StatReporter.report(new StatReporter.ReportBuilder("").setPsrc(getPsrc() + ""));
                    } else {
                        switchRecommendAd(false);
                        StatReporter.report(new StatReporter.ReportBuilder("").setPsrc(getPsrc() + ""));
                    }
                    kwDialog.dismiss();

                    EventCollector.getInstance().onViewClicked(v);
                }
            });

            kwDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs after either button and after any other dismissal. Re-reading storage
                    // keeps the switch in line with what was saved, and the report is sent only
                    // when the value stayed on.
                    if (mType == Type.TYPE_RECOMMEND) {
                        boolean isOpen = isRecommendOpen();
                        mRecommendItem.setChecked(isOpen);
                        if (isOpen) {
                            StatReporter.report(new StatReporter.ReportBuilder("").setPsrc(getPsrc() + ""));
                        }
                    } else {
                        boolean isAdOpen = isRecommendAdOpen();
                        mRecommendItemAd.setChecked(isAdOpen);
                        if (isAdOpen) {
                            StatReporter.report(new StatReporter.ReportBuilder("").setPsrc(getPsrc() + ""));
                        }
                    }
                }
            });
        }

        // The title and description follow mType, so the reused dialog shows the text for the
        // switch being turned off.
        titleTV.setText(mType == Type.TYPE_RECOMMEND ? "关闭个性化推荐" : "");
        descTV.setText(mType == Type.TYPE_RECOMMEND ? "关闭后将无法看到您专属的推荐内容，确定要关闭吗？" : "关闭后将降低广告与您的相关度，确定要关闭吗？");
        cancelBTN.setText("");
        okBTN.setText("");

        kwDialog.show();
        // The report that the dialog was shown is sent only after show() has run.
        if (mType == Type.TYPE_RECOMMEND) {
            StatReporter.report(new StatReporter.ReportBuilder("").setPsrc(getPsrc() + "->个性化推荐->关闭"));
        } else {
            StatReporter.report(new StatReporter.ReportBuilder("").setPsrc(getPsrc() + ""));
        }

    }


    public static void switchRecommend(boolean isOpen) {
        // Only writes the stored flag. A visible switch follows it through the dismiss listener or
        // the next onCreateView.
        ConfigStore.setBoolean("", "personalized_recommend", isOpen, false);
    }

    public static void switchRecommendAd(boolean isOpen) {
        ConfigStore.setBoolean("", "personalized_recommend_ad", isOpen, false);
    }

    /**
     * Prefix for the statistics paths on this page, taken from the psrc given to getInstance.
     */
    public String getPsrc() {
        String p = mPsrc + "";
        return p;
    }
}
