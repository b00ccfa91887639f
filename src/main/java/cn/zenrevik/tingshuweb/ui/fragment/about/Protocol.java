/*
 * Shows one legal or about text, selected by an integer content type stored in the arguments.
 * onCreateView binds the views and then calls setText with that type. setText sets the title bar
 * and a locally stored fallback text, and picks the matching request for ProtocolLoader. When the
 * loader delivers JSON, its "data" HTML replaces the fallback. Type 4 also shows the app name with
 * its version, and a channel line.
 */
package cn.zenrevik.tingshuweb.ui.fragment.about;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.utils.AppInfo;
import cn.zenrevik.player.App;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;
import cn.zenrevik.ui.fragment.BaseFragment;

import com.tencent.qqlive.module.videoreport.inject.fragment.AndroidXFragmentCollector;

import lib.app.http.request.ProtocolRequest;
import lib.app.tingshu.protocol.ImageUrlBuilder;
import lib.app.tingshu.protocol.ProtocolLoader;

import java.util.Locale;

import org.json.JSONObject;

public class Protocol extends BaseFragment {

    /**
     * Argument key read in onCreateView; newInstance writes it.
     */
    static final String CONTENT_TYPE = "content_type";

    private KwTitleBar titleBar;
    private TextView title;
    private TextView content;
    private TextView umChannelTv;

    /**
     * Hides the floating window on each resume, but only when the main activity exists.
     */
    @Override
    public void Resume() {
        super.Resume();
        if (MainActivity.getInstance() == null) return;
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    /**
     * setText handles the types 1 to 4; any other value shows no local text and sends a null
     * request.
     */
    public static Protocol newInstance(int contentType) {
        Protocol protocol = new Protocol();
        Bundle bundle = new Bundle();
        bundle.putInt(CONTENT_TYPE, contentType);
        protocol.setArguments(bundle);
        return protocol;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tingshuweb_protocol, container, false);
        titleBar = view.findViewById(R.id.rl_setting_header);
        titleBar.setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });

        title = (TextView) view.findViewById(com.kwad.sdk.R.id.title);
        content = (TextView) view.findViewById(com.kwad.sdk.R.id.content);
        // Needed so that links in the HTML loaded later can be tapped.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        umChannelTv = view.findViewById(R.id.um_channel_tv);

        Bundle data = getArguments();
        // Without arguments, setText never runs, so nothing is shown or loaded.
        if (data != null) {
            setText(data.getInt(CONTENT_TYPE));
        }
        AndroidXFragmentCollector.onAndroidXFragmentViewCreated(this, view);
        return view;
    }

    /**
     * Must run after onCreateView has bound titleBar, content, title and umChannelTv, because
     * every case dereferences them. The local text is shown at once and may be replaced when the
     * loader calls back.
     */
    public void setText(int type) {
        ProtocolRequest content;
        switch (type) {
            case 1:
                content = ImageUrlBuilder.getRightToDeclareRequest();
                titleBar.setMainTitle("");
                this.content.setText(R.string.right_to_declare_content);
                break;
            case 2:
                content = ImageUrlBuilder.getUserServiceAgreementRequest();
                titleBar.setMainTitle("示例极速版用户服务协议");
                this.content.setText(R.string.user_service_agreement_content);
                break;
            case 3:
                content = ImageUrlBuilder.getPrivacyPolicyRequest();
                titleBar.setMainTitle("");
                // Any failure while reading the two resource parts is swallowed, so the content
                // view keeps its previous text.
                try {
                    Resources res = App.getInstance().getResources();
                    String content1 = res.getString(R.string.privacy_policy_content_part1);
                    String content2 = res.getString(R.string.privacy_policy_content_part2);
                    // The privacy text is split across two resources and joined in order here.
                    String privacy = content1 + content2;
                    this.content.setText(privacy);
                } catch (Exception ignore) {
                }

                break;
            case 4:
                content = ImageUrlBuilder.getAboutRequest();
                title.setVisibility(View.VISIBLE);
                // The app name is joined into the pattern, then %s becomes the version, so a
                // version of 2.1.0 gives the name followed by " 2.1.0 ( Android )".
                title.setText(String.format(Locale.getDefault(), App.getInstance().getString(com.qq.e.R.string.app_name) + " %s ( Android )", AppInfo.versionName));
                titleBar.setMainTitle("");
                this.content.setText(R.string.about_content);

                umChannelTv.setVisibility(View.VISIBLE);
                umChannelTv.setText(String.format(Locale.getDefault(), "", AppInfo.CHANNEL));
                break;
            default:
                // An unknown type leaves the title and text untouched but still calls the loader.
                content = null;
                break;
        }
        // The loaded HTML replaces whatever fallback the switch set.
        ProtocolLoader.load(content, new ProtocolLoader.Callback() {

            @Override
            public void onLoaded(JSONObject data, boolean fromAssets) {
                // optString yields an empty string when "data" is missing, and raw newlines are
                // removed before the HTML is parsed.
                String html = data.optString("data").replace("\n", "");
                Protocol.this.content.setText(Html.fromHtml(html));
            }
        }, true);
    }
}
