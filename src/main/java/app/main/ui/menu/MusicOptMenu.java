/*
 * Shows a song's action menu as a list dialog over the main activity and runs the picked action.
 * show fills the dialog from ITEMS and, on a click, dismisses it and hands the position to choose.
 * choose reports the pick and then plays, downloads, likes or collects the song by that same
 * position.
 */
package app.main.ui.menu;

import android.widget.ArrayAdapter;

import app.base.ui.util.favorite.DownloadManager;
import app.core.mod.manager.UserManager;
import app.main.ui.helper.list.DownloadManager.NameInputListener;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.quku.MusicInfo;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.common.KwDialog;
import lib.app.base.stat.report.StatReporter;

import java.util.Collections;

/** A song's menu: play it, download it, like it, or collect it into a list of the user's. */
public class MusicOptMenu {
    /**
     * The order is the contract with choose: position 0 plays, 1 downloads, 2 likes, 3 collects. A
     * position past the end throws in the report before the switch is reached.
     */
    private static final String[] ITEMS = {"播放", "下载", "喜欢", "收藏到歌单"};

    private final Music music;
    private final MusicOptConfig config;

    public MusicOptMenu(Music music, MusicOptConfig config) {
        this.music = music;
        this.config = config;
    }

    /** Shows the menu over the main screen; item is the song's list entry (may be null). */
    public void show(MusicInfo item, boolean fullScreen) {
        MainActivity activity = MainActivity.getInstance();
        // Without a main activity or a song nothing is shown, so choose never runs with a null
        // song.
        if (activity == null || music == null) {
            return;
        }
        final KwDialog dialog = new KwDialog(activity, -1);
        dialog.setTitle(music.name);
        dialog.setListAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, ITEMS));
        dialog.setListViewOnItemClick((parent, view, position, id) -> {
            dialog.dismiss();
            choose(position);
        });
        dialog.show();
    }

    void choose(int position) {
        // An absent params gives an empty psrc in the report.
        String psrc = config.params == null ? "" : config.params.getPsrc();
        StatReporter.report("MENU", position, psrc, music.id, music.name, ITEMS[position]);
        switch (position) {
            case 0:
                // A fresh temporary list holding only this song, so index 0 is that song.
                MusicListMem list = new MusicListMem(ListType.LIST_TEMP);
                list.addSong(music);
                UserManager.getPlayControl().play(list, 0);
                break;
            case 1:
                app.main.ui.helper.list.DownloadManager.download(music);
                break;
            case 2:
                DownloadManager.markFavorite(music);
                ToastUtils.show("已喜欢");
                break;
            // Only position 3 reaches here; the song is collected once the user types a list name.
            default:
                app.main.ui.helper.list.DownloadManager.showNameInput(new NameInputListener() {
                    @Override
                    public void onInput(String name) {
                        app.main.ui.helper.list.DownloadManager.collect(name, Collections.singletonList(music),
                                MainActivity.getInstance(), false, music.cover);
                    }
                });
                break;
        }
    }
}
