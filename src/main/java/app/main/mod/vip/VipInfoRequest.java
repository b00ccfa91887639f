package app.main.mod.vip;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

import app.core.mod.manager.UserManager;
import app.main.ui.helper.VipInfoListener;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;
import cn.zenrevik.base.config.ConfigStore;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpResponse;

/**
 * Asks the VIP server for the logged-in user's VIP entries (and, for songs, their pay state). The
 * tree names no such server: it is the setting "vip"/"server"; the request is a GET of it with
 * "f" = "vipinfo", the user's uid and sid, answered by a JSON array of entries with
 * {@link VipUserInfo}'s field names. The answer comes on the main thread.
 */
public class VipInfoRequest {
    private final VipInfoListener listener;

    public VipInfoRequest(VipInfoListener listener) {
        this.listener = listener;
    }

    /** Sends the request; {@code musics} are the songs whose pay state is asked for too (may be null). */
    public void request(List<Music> musics) {
        String server = ConfigStore.getString("vip", "server", "");
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        if (TextUtils.isEmpty(server) || user.getLoginStatus() == UserInfo.MODE_ZERO) {
            listener.onFail();
            return;
        }
        String url = Uri.parse(server).buildUpon().appendQueryParameter("f", "vipinfo")
                .appendQueryParameter("uid", String.valueOf(user.getUid()))
                .appendQueryParameter("sid", user.getSid()).build().toString();
        HttpRequestManager.execute(url, new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                List<VipUserInfo> vips;
                try {
                    vips = JSON.parseArray(response, VipUserInfo.class);
                } catch (RuntimeException e) {
                    vips = null;
                }
                if (vips == null) {
                    listener.onFail();
                } else {
                    listener.onSuccess(vips, musics, null);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                listener.onFail();
            }
        });
    }
}
