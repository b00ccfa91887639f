package app.core.tingshu.album.detail.bean;

import cn.zenrevik.tingshu.bean.ChapterBean;

import java.util.List;

/**
 * What waits for paid chapters to be unlocked: type 0 chapters to play (an {@link Item}), 1 a
 * chapter to download; -1 none.
 */
public class UnlockInfo {
    private final int type;
    private final Object data;

    public UnlockInfo(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }

    /** Chapters to play from an index, with their pay type and the play mode. */
    public static class Item {
        private final List<ChapterBean> chapters;
        private final int startIndex;
        private final int payType;
        private final int playMode;

        public Item(List<ChapterBean> chapters, int startIndex, int payType, int playMode) {
            this.chapters = chapters;
            this.startIndex = startIndex;
            this.payType = payType;
            this.playMode = playMode;
        }

        public List<ChapterBean> getChapters() {
            return chapters;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public int getPayType() {
            return payType;
        }

        public int getPlayMode() {
            return playMode;
        }
    }
}
