package app.main.ui.helper.list;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.core.base.log.Logger;
import app.core.message.observer.ObserverManager;
import app.core.mod.manager.UserManager;
import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.base.utils.PathUtils;
import cn.zenrevik.base.utils.TaskExecutor;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.ui.common.KwDialog;
import kw.lib.mod.list.ListMgr;
import lib.core.base.http.HttpRequest;

/**
 * The song list helpers of the pages: a song's download into the download folder and the
 * downloaded list, and songs collected into a named list of the user's.
 */
public final class DownloadManager {

    /** The name that the user gave a new list. */
    public interface NameInputListener {
        void onInput(String name);
    }

    private DownloadManager() {
    }

    /**
     * Fetches the song from its play address into the download folder; when the file is there it
     * is the song's, and the song is in the downloaded list.
     */
    public static void download(final Music music) {
        if (music == null || TextUtils.isEmpty(music.playUrl)) {
            ToastUtils.show("该歌曲暂时无法下载");
            return;
        }
        ToastUtils.show("已加入下载");
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, new Runnable() {
            @Override
            public void run() {
                byte[] data = new HttpRequest().getBytes(music.playUrl);
                final File file = new File(PathUtils.getDirectory(21), fileName(music));
                boolean saved = false;
                if (data != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                        saved = true;
                    } catch (IOException e) {
                        Logger.logError(e);
                    }
                }
                final boolean done = saved;
                ObserverManager.getInstance().post(new ObserverManager.Task() {
                    @Override
                    public void call() {
                        if (!done) {
                            ToastUtils.show("下载失败");
                            return;
                        }
                        music.filePath = file.getAbsolutePath();
                        UserManager.getListMgr().insertList(ListType.LIST_DOWNLOAD_FINISHED, ListType.KEY_DOWNLOAD_FINISHED);
                        UserManager.getListMgr().insertMusic(ListType.KEY_DOWNLOAD_FINISHED, music);
                    }
                });
            }
        });
    }

    private static String fileName(Music music) {
        String name = (TextUtils.isEmpty(music.artist) ? "" : music.artist + "-") + music.name;
        String path = android.net.Uri.parse(music.playUrl).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return name.replaceAll("[\\\\/:*?\"<>|]", "_") + (dot < 0 ? "" : path.substring(dot));
    }

    /** Says why a new list can't have the name. */
    public static void showListError(ListMgr.Status status, String name) {
        if (status == ListMgr.Status.EMPTY) {
            ToastUtils.show("歌单名不能为空");
        } else if (status == ListMgr.Status.EXISTED) {
            ToastUtils.show("歌单“" + name + "”已存在");
        }
    }

    /** Asks the user for the name of a new list. */
    public static void showNameInput(final NameInputListener listener) {
        MainActivity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        final EditText input = new EditText(activity);
        final KwDialog dialog = new KwDialog(activity, -1);
        dialog.setTitle("新建歌单");
        dialog.setContentView(input);
        dialog.setOkBtn("确定", v -> listener.onInput(input.getText().toString().trim()));
        dialog.setCancelBtn("取消", null);
        dialog.show();
    }

    /**
     * Puts the songs into the user's list of that name, made when there is none; a name that no
     * list may have is refused with the reason.
     */
    public static void collect(String name, List<Music> songs, Activity activity, boolean quiet, String coverUrl) {
        ListMgr lists = UserManager.getListMgr();
        ListMgr.Status status = lists.checkListName(name);
        if (status == ListMgr.Status.EMPTY) {
            showListError(status, name);
            return;
        }
        if (status == ListMgr.Status.OK) {
            lists.insertList(ListType.LIST_USER_CREATE, name).setCoverUrl(coverUrl);
        }
        int added = lists.insertMusics(name, songs);
        if (!quiet) {
            ToastUtils.show(added >= 0 ? "已收藏到“" + name + "”" : "歌曲已在歌单中");
        }
    }
}
