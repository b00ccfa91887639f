/*
 * Builds the about screen: a title bar with back navigation, a version line, and four menu rows.
 * Two rows open the Protocol fragment, with type 1 for the rights declaration and type 4 for the
 * about page. The other two open web pages through AccountLoginLauncher, with titles read from
 * resources. Every row click is also reported to EventCollector after navigation starts.
 */
package cn.zenrevik.tingshuweb.ui.fragment.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.Assertions;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.core.ui.page.jump.AccountLoginLauncher;

public class TsAbout extends BaseFragment {

    /**
     * Hides the floating window on resume when the main activity exists, matching Protocol.
     */
    @Override
    public void Resume() {
        super.Resume();
        if (MainActivity.getInstance() == null) return;
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.about, container, false);

        KwTitleBar mAboutTitleBar = view.findViewById(R.id.rl_setting_header);
        mAboutTitleBar.setMainTitle(getString(R.string.about))
                .setBackListener(new KwTitleBar.OnBackClickListener() {
                    @Override
                    public void onBackStack() {
                        FragmentNavigator.getInstance().back();
                    }
                });

        TextView mAbout = view.findViewById(R.id.about_version);
        // The version text comes from the package manager, not from build constants.
        mAbout.setText(buildAboutContent());

        View privacy = view.findViewById(R.id.menu_right_to_declare);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 selects the rights-declaration text in Protocol.setText.
                FragmentNavigator.getInstance().showFragment(Protocol.newInstance(1));
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        view.findViewById(R.id.menu_user_service_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title is read from resources at click time, so it follows the current
                // locale.
                String title = App.getInstance().getResources().getString(R.string.menu_user_service_agreement);
                AccountLoginLauncher.open(AccountLoginLauncher.createWebPage("http://m.musicapp.example/static/page/newuser/server.html", title, "", ""));
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        view.findViewById(R.id.menu_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = App.getInstance().getResources().getString(R.string.menu_privacy_policy);
                // Same launcher path as the user agreement row; only the address and the title
                // resource differ.
                AccountLoginLauncher.open(AccountLoginLauncher.createWebPage("", title, "", ""));
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        view.findViewById(R.id.menu_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 4 selects the about text, which also shows the version and channel.
                FragmentNavigator.getInstance().showFragment(Protocol.newInstance(4));
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);

        return view;
    }

    private String buildAboutContent() {
        Context appContext = App.getInstance().getApplicationContext();
        String packageName = appContext.getPackageName();
        String versionName = "0.0.0.0";
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Assertions.checkError(false, e);
        }
        // The ternary bounds the end index so that substring never exceeds the length of shorter
        // names.
        return "" + versionName.substring(0, versionName.length() < 7 ? versionName.length() : 7);
    }
}
