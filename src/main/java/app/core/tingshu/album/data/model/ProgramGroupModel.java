package app.core.tingshu.album.data.model;

import cn.zenrevik.tingshu.bean.ChapterBean;
import cn.zenrevik.tingshu.download.DownloadState;

import app.core.mod.manager.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One group of an album's chapters, as the download pages offer them (a range such as "1-50"):
 * its title, whether the user picked it, whether it is locked, and whether every chapter in it is
 * already downloaded.
 */
public class ProgramGroupModel {
    private List<ChapterBean> chapters = new ArrayList<>();
    private String title;
    private boolean checked;
    private boolean locked;
    private boolean allDownloaded;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isAllDownloaded() {
        return allDownloaded;
    }

    public void setAllDownloaded(boolean allDownloaded) {
        this.allDownloaded = allDownloaded;
    }

    public List<ChapterBean> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterBean> chapters) {
        this.chapters = chapters;
    }

    public int getChapterCount() {
        return chapters.size();
    }

    /** The group's chapters that can be downloaded and are not downloaded yet. */
    public List<ChapterBean> getDownloadChapters() {
        List<ChapterBean> list = new ArrayList<>();
        for (ChapterBean chapter : chapters) {
            ChapterBean task = UserManager.getDownloadMgr().getDownloadTask(chapter.mRid2);
            if (chapter.mHasVideo && (task == null || task.downloadState != DownloadState.COMPLETED)) {
                list.add(chapter);
            }
        }
        return list;
    }

    /** Whether every chapter of the group that can still be downloaded is checked. */
    public boolean isAllChecked() {
        for (ChapterBean chapter : getDownloadChapters()) {
            if (!chapter.mIsLive) {
                return false;
            }
        }
        return true;
    }
}
