/*
 * Builds a debug settings screen whose buttons and fields change how the app runs. Most controls
 * either overwrite static fields that other code reads (the page URLs in TsUrls,
 * HttpRequest.allowProxy, ShareManager.miniProgramType) or save flags and strings in ConfigStore
 * under fixed keys, so those settings survive a restart. The URL buttons all read the shared mURL
 * field through replaceUrl, and some then call reboot so the main activity is rebuilt with the new
 * URL. The host helpers read the map held by HostSettings, change it in place and write it to
 * hosts.xml. Most view handlers pass their event to EventCollector after doing their own work.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.config.HostSettings;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.tingshu.util.PushTokenUtil;
import cn.zenrevik.tingshu.utils.LogUtil;
import cn.zenrevik.ui.common.KwDialog;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;
import cn.zenrevik.ui.settings.FeedBackHostFragment;
import cn.zenrevik.ui.settings.KuwoSwitch;
import cn.zenrevik.ui.share.ShareManager;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;

import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;
import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.core.base.http.HttpRequest;
import app.core.tingshu.config.TsUrls;
import lib.core.ui.page.jump.AccountLoginLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public class TsDebugSettingFragment extends BaseFragment {

    /**
     * Shared text field that replaceUrl reads for the home, book and open-web buttons and for
     * replaceHost; it is null until onCreateView runs.
     */
    private EditText mURL;
    private TextView miniPro;
    private TextView allowProxy;

    /**
     * Operation codes for setDebugHost: ADD inserts only a key that is absent, DELETE removes only
     * a key that is present.
     */
    private static final int TYPE_DEBUG_HOST_ADD = 0;
    private static final int TYPE_DEBUG_HOST_DELETE = 1;

    private String getHost(String url) {
        int start = url.indexOf("//") + 2;
        int end = url.indexOf("/", start);
        int length = url.length();
        if (start == end || end == 0) {
            return url.substring(0, length);
        }
        if (end > length || end < 0) {
            return null;
        }

        return url.substring(0, end);
    }

    /**
     * Finishes the main activity and starts it again 2000 ms later, showing the message in a toast
     * after the restart. It does nothing when no main activity instance exists.
     */
    private void reboot(final String message) {
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity == null) {
            return;
        }
        mainActivity.finish();
        App.getInstance().getMainThreadHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                Intent i = new Intent(App.getInstance(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().startActivity(i);
                ToastUtils.show("更换成功:" + message);
            }
        }, 2000L);
    }

    /**
     * Replaces the host part of each of the six page URLs with the typed address and then
     * restarts. A URL whose host getHost cannot find (null or empty) is left unchanged.
     */
    private void replaceHost() {
        String newHost = replaceUrl();
        String h = getHost(TsUrls.homeUrl);
        if (!TextUtils.isEmpty(h)) {
            TsUrls.homeUrl = TsUrls.homeUrl.replace(h, newHost);
        }
        h = getHost(TsUrls.bookDetailUrl);
        if (!TextUtils.isEmpty(h)) {
            TsUrls.bookDetailUrl = TsUrls.bookDetailUrl.replace(h, newHost);
        }
        h = getHost(TsUrls.thirdPageUrl);
        if (!TextUtils.isEmpty(h)) {
            TsUrls.thirdPageUrl = TsUrls.thirdPageUrl.replace(h, newHost);
        }
        h = getHost(TsUrls.fourthPageUrl);
        if (!TextUtils.isEmpty(h)) {
            TsUrls.fourthPageUrl = TsUrls.fourthPageUrl.replace(h, newHost);
        }
        h = getHost(TsUrls.fifthPageUrl);
        if (!TextUtils.isEmpty(h)) {
            TsUrls.fifthPageUrl = TsUrls.fifthPageUrl.replace(h, newHost);
        }
        h = getHost(TsUrls.sixthPageUrl);
        if (!TextUtils.isEmpty(h)) {
            TsUrls.sixthPageUrl = TsUrls.sixthPageUrl.replace(h, newHost);
        }
        reboot(newHost);
    }

    private String replaceUrl() {
        String url = mURL.getText().toString();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show("请输入url");
            return "";
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Writes the whole host map to hosts.xml as a single safeurl element that holds one host
     * element per entry, each with key and value attributes. The file is replaced on every call.
     * Entries come out in HashMap iteration order, so their order in the file is not fixed.
     */
    private void saveXml(HashMap<String, String> hosts) {
        FileOutputStream fos = null;
        try {
            File dir = new File(PathUtils.getDirectory(2));
            // Creates the target directory first, because FileOutputStream cannot create missing
            // parent directories.
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    ToastUtils.show("设置失败,文件创建失败");
                    return;
                }
            }
            File file = new File(PathUtils.getDirectory(2),
                    "hosts.xml");
            fos = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument("UTF-8", true);
            serializer.startTag(null, "safeurl");
            for (String host : hosts.keySet()) {
                serializer.startTag(null, "host");
                serializer.attribute(null, "key", host);
                serializer.attribute(null, "value", hosts.get(host));
                serializer.endTag(null, "host");
            }
            serializer.endTag(null, "safeurl");
            serializer.endDocument();
            fos.flush();
            ToastUtils.show("设置成功！");
        } catch (Exception e) {
            ToastUtils.show("设置失败");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Changes the map returned by the host store in place, so the change is visible in memory even
     * before saveXml writes it. The file is written only when something changed. Adding an
     * existing key, or deleting a missing one, skips the write but still shows the success toast.
     */
    private void setDebugHost(String host, String value, int type) {
        HashMap<String, String> hosts = HostSettings.instance.getStore().getHosts();
        if (hosts == null) {
            ToastUtils.show("设置失败");
            return;
        }
        boolean f = hosts.containsKey(host);
        if (f) {
            if (type == TYPE_DEBUG_HOST_DELETE) {
                hosts.remove(host);
                // 移除key同时移除value
                saveXml(hosts);
                return;
            }
        } else {
            if (type == TYPE_DEBUG_HOST_ADD) {
                hosts.put(host, value);
                saveXml(hosts);
                return;
            }
        }
        ToastUtils.show("设置成功！");
    }

    /**
     * Maps a step value to the next mini-program type: 0 gives type 1, 1 gives type 2, and any
     * other value gives type 0. It also updates the label. A click passes the current type in, so
     * the type cycles 0→1→2→0.
     */
    private void setMiniPro(int value) {
        if (value == 0) {
            ShareManager.miniProgramType = 1;
            miniPro.setText("当前小程序环境：测试");
        } else if (value == 1) {
            ShareManager.miniProgramType = 2;
            miniPro.setText("当前小程序环境：PREVIEW");
        } else {
            ShareManager.miniProgramType = 0;
            miniPro.setText("当前小程序环境：正式");
        }
    }

    /**
     * Lists only the home and book-detail URLs, not the other page URLs. The dialog and the copy
     * action both call it, so they show the same text.
     */
    public String getAllUrlStr() {
        String str = "首页地址: " + TsUrls.homeUrl + "\n\n图书详情页: " + TsUrls.bookDetailUrl + "\n\n";
        StringBuilder infoStringBuilder = new StringBuilder();
        infoStringBuilder.append(str);
        return infoStringBuilder.toString();
    }

    @Override
    public View onCreateView(LayoutInflater pLayoutInflater, ViewGroup pViewGroup, Bundle pBundle) {
        View root = pLayoutInflater.inflate(R.layout.tingshuweb_debug_layout, pViewGroup, false);
        KwTitleBar mTitleBar = (KwTitleBar) root.findViewById(R.id.rl_setting_header);
        // The back arrow pops this fragment through the navigator.
        mTitleBar.setMainTitle(getString(R.string.recommend_debug_mode)).setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });

        mURL = (EditText) root.findViewById(R.id.et_set_url);
        root.findViewById(R.id.replace_host).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackHostFragment fragment = new FeedBackHostFragment();
                FragmentNavigator.getInstance().showFragment(fragment);
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        root.findViewById(R.id.replace_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the whole home URL, not only its host, with the typed value, then
                // restarts so the home page reloads from it.
                String newHost = replaceUrl();
                if (!TextUtils.isEmpty(newHost)) {
                    TsUrls.homeUrl = newHost;
                    reboot(newHost);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        root.findViewById(R.id.replace_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the home button, this one does not restart, so only code that reads
                // bookDetailUrl later sees the new value.
                String newHost = replaceUrl();
                if (!TextUtils.isEmpty(newHost)) {
                    TsUrls.bookDetailUrl = newHost;
                    ToastUtils.show("更换成功 url:" + newHost);
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        root.findViewById(R.id.new_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newHost = replaceUrl();
                if (!TextUtils.isEmpty(newHost)) {
                    AccountLoginLauncher.openWeb(newHost, "", "", "");
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        TextView hotRefresh = (TextView) root.findViewById(R.id.hot_refresh);
        // The label is filled in from the stored flag when the view is created.
        boolean isOpenHot = ConfigStore.getBoolean("", "hot_refresh", false);
        hotRefresh.setText("热更新:" + (isOpenHot ? "开" : "关"));
        hotRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag again on each click instead of using the value captured above, so
                // the toggle stays in step with the store even if other code changed it. The debug
                // socket is started only when the flag turns on. Turning it off does not stop the
                // socket.
                boolean isOpenHot = ConfigStore.getBoolean("", "hot_refresh", false);
                isOpenHot = !isOpenHot;
                ConfigStore.setBoolean("", "hot_refresh", isOpenHot, false);
                hotRefresh.setText("热更新:" + (isOpenHot ? "开" : "关"));
                if (isOpenHot) {
                    App.getInstance().initDebugSocket();
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        EditText ipView = (EditText) root.findViewById(R.id.hot_refresh_ip);
        String ip = ConfigStore.getString("", "hot_ip", "");
        if (TextUtils.isEmpty(ip)) {
            ipView.setHint("输入热更新ip");
        } else {
            ipView.setText(ip);
        }
        // Saves the IP on every edit, including when the text is cleared, so the stored value
        // always matches the field.
        ipView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                String ip = editable.toString();
                ConfigStore.setString("", "hot_ip", ip, false);
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        root.findViewById(R.id.check_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.getInstance() != null) {
                    KwDialog dialog = new KwDialog(MainActivity.getInstance(), -1);
                    dialog.setTitle("所有url：");
                    dialog.setMessage(getAllUrlStr());
                    dialog.setOkBtn(R.string.alert_copy_text, new View.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                        @Override
                        public void onClick(View v) {
                            // ClipData is used when ImageSettings reports support for it.
                            // Otherwise the plain-text setter is used, and both paths go through
                            // ClipboardMonitor.
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            if (ImageSettings.supportsClipData()) {
                                ClipboardMonitor.setPrimaryClip(cm,ClipData.newPlainText("info", getAllUrlStr()));
                            } else {
                                ClipboardMonitor.setText(cm, getAllUrlStr());
                            }
                            ToastUtils.show("信息复制成功");
                            EventCollector.getInstance().onViewClicked(v);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        root.findViewById(R.id.getPushDeviceToken).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while reading the token or using the clipboard is caught and
                    // ignored, so no toast is shown. The token getter is called twice, once to
                    // copy and once for the toast.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipboardMonitor.setText(cm, PushTokenUtil.getDeviceToken());
                    ToastUtils.show("复制成功：" + PushTokenUtil.getDeviceToken());
                } catch (Exception e) {

                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        // The switch starts from the stored "weex_debug" value and saves each change at once.
        KuwoSwitch switchDebug = (KuwoSwitch) root.findViewById(R.id.check_open_debug);
        switchDebug.setChecked(ConfigStore.getBoolean("tingshu_setting", "weex_debug", false));
        switchDebug.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ConfigStore.setBoolean("tingshu_setting", "weex_debug", isChecked, false);
                EventCollector.getInstance().onCheckedChanged(buttonView, isChecked);
            }
        });
        miniPro = (TextView) root.findViewById(R.id.miniPro);
        // Starts from the step value that makes setMiniPro keep the current type, so only the
        // label is set. Type 0 gives (0+2)%3 = 2, which maps back to 0; type 1 gives 0, which maps
        // to 1; type 2 gives 1, which maps to 2.
        int value = (ShareManager.miniProgramType + 2) % 3;
        setMiniPro(value);
        miniPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMiniPro(ShareManager.miniProgramType);
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        EditText editText = (EditText) root.findViewById(R.id.openWeexTestFragmentEt);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 0 is IME_ACTION_UNSPECIFIED, the id a plain Enter key sends, so both
                // Enter and the search key open the page.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == 0) {
                    // 跳转
                    String pageName = v.getText().toString().trim();
                    if (TextUtils.isEmpty(pageName)) {
                        // An empty field falls back to this default page path.
                        pageName = "500003/index.js";
                    }
                    WxPageInitParaBean bean = new WxPageInitParaBean();
                    bean.setPage(pageName);
                    bean.setNavShow(true);
                    AccountLoginLauncher.openWxPage(null, bean, true);
                    EventCollector.getInstance().onEditorAction(v, actionId, event);
                    // Returning true consumes the action so the editor does not handle it again;
                    // other actions return false and go on as normal.
                    return true;
                }
                EventCollector.getInstance().onEditorAction(v, actionId, event);
                return false;
            }
        });
        allowProxy = (TextView) root.findViewById(R.id.allow_proxy);
        if (HttpRequest.allowProxy) {
            allowProxy.setText("当前:允许代理");
        } else {
            allowProxy.setText("当前:禁止代理");
        }
        allowProxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set to the opposite of the current flag just before the flag is
                // flipped, so after the click it shows the new state.
                if (HttpRequest.allowProxy) {
                    allowProxy.setText("当前:禁止代理");
                } else {
                    allowProxy.setText("当前:允许代理");
                }
                HttpRequest.allowProxy = !HttpRequest.allowProxy;
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        root.findViewById(R.id.scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors from opening the scanner are caught and ignored.
                try {
                    AccountLoginLauncher.openScanner();
                } catch (Exception e) {

                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        TextView logView = (TextView) root.findViewById(R.id.show_log_view);
        logView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.showLogView();
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        // Called after every listener is attached, with the finished root, just before the view is
        // returned.
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, root);
        return root;
    }

}
