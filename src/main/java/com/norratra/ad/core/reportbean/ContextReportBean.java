/*
 * Carries the page and playback context of a report in eleven fields: nine strings defaulting to
 * "", sceneType_ as an int and playTime_ as a long, both 0. Values are read through getters and
 * written through the Builder, whose setters each call copyOnWrite, assign one field and return
 * the builder for chaining. DEFAULT_INSTANCE is an all-default object frozen with makeImmutable
 * when the class loads.
 */
package com.norratra.ad.core.reportbean;

import com.norratra.ad.protolite.ProtoMessage;

/**
 * The context section of a MAD report: the page and the content played around the ad.
 * Fields are numbered in declaration order (protolite).
 */
public final class ContextReportBean extends ProtoMessage<ContextReportBean, ContextReportBean.Builder> {
    public static final ContextReportBean DEFAULT_INSTANCE;

    /**
     * Names follow declaration order, which sets the numbering: pageName_ is entry one, sceneType_
     * entry four and playTime_ entry eleven. Adding a field means adding its name here at the
     * matching position.
     */
    private static final String[] FIELDS = {"pageName_", "pageId_", "referPage_", "sceneType_", "songId_", "songName_", "albumId_", "singerId_", "playlistId_", "keyword_", "playTime_"};

    public String pageName_ = "";
    public String pageId_ = "";
    public String referPage_ = "";
    /**
     * An int with no range check; 0 is both the default and a value a setter can store, and the
     * two read back alike.
     */
    public int sceneType_ = 0;
    public String songId_ = "";
    public String songName_ = "";
    public String albumId_ = "";
    public String singerId_ = "";
    public String playlistId_ = "";
    public String keyword_ = "";
    /**
     * The only long field here; setPlayTime takes a long, so values past the int range are kept in
     * full.
     */
    public long playTime_ = 0L;

    static {
        DEFAULT_INSTANCE = new ContextReportBean();
        DEFAULT_INSTANCE.makeImmutable();
    }

    @Override
    protected String[] fieldNames() {
        return FIELDS;
    }

    /**
     * Each builder starts from its own new ContextReportBean, never from DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getPageName() {
        return pageName_;
    }

    public String getPageId() {
        return pageId_;
    }

    public String getReferPage() {
        return referPage_;
    }

    public int getSceneType() {
        return sceneType_;
    }

    public String getSongId() {
        return songId_;
    }

    public String getSongName() {
        return songName_;
    }

    public String getAlbumId() {
        return albumId_;
    }

    public String getSingerId() {
        return singerId_;
    }

    public String getPlaylistId() {
        return playlistId_;
    }

    public String getKeyword() {
        return keyword_;
    }

    public long getPlayTime() {
        return playTime_;
    }

    public static final class Builder extends ProtoMessage.Builder<ContextReportBean, Builder> {
        Builder() {
            super(new ContextReportBean());
        }

        public Builder setPageName(String value) {
            // Every setter calls copyOnWrite before assigning to instance; a null string is stored
            // as null.
            copyOnWrite();
            instance.pageName_ = value;
            return this;
        }

        public Builder setPageId(String value) {
            copyOnWrite();
            instance.pageId_ = value;
            return this;
        }

        public Builder setReferPage(String value) {
            copyOnWrite();
            instance.referPage_ = value;
            return this;
        }

        public Builder setSceneType(int value) {
            copyOnWrite();
            instance.sceneType_ = value;
            return this;
        }

        public Builder setSongId(String value) {
            copyOnWrite();
            instance.songId_ = value;
            return this;
        }

        public Builder setSongName(String value) {
            copyOnWrite();
            instance.songName_ = value;
            return this;
        }

        public Builder setAlbumId(String value) {
            copyOnWrite();
            instance.albumId_ = value;
            return this;
        }

        public Builder setSingerId(String value) {
            copyOnWrite();
            instance.singerId_ = value;
            return this;
        }

        public Builder setPlaylistId(String value) {
            copyOnWrite();
            instance.playlistId_ = value;
            return this;
        }

        public Builder setKeyword(String value) {
            copyOnWrite();
            instance.keyword_ = value;
            return this;
        }

        public Builder setPlayTime(long value) {
            copyOnWrite();
            instance.playTime_ = value;
            return this;
        }
    }
}
