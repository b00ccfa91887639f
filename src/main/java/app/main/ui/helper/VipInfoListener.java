package app.main.ui.helper;

import java.util.List;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.quku.AlbumInfo;
import cn.zenrevik.base.bean.vipnew.VipUserInfo;

/** The answer of a {@link app.main.mod.vip.VipInfoRequest}: the user's VIP entries, or a failure. */
public interface VipInfoListener {
    void onSuccess(List<VipUserInfo> vipList, List<Music> musics, List<AlbumInfo> albums);

    void onFail();
}
