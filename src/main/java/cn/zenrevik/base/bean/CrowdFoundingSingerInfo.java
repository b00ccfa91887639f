/*
 * Carries one singer's data within a crowdfunding campaign. It has text fields such as name,
 * nickname, intro, tag, extra and description, photo and share links, and whole-number counters
 * for score, pledges, rank, level and supporters. It also has hot and joined flags. Each private
 * field has a getter and setter that store and return the value unchanged, with no validation. A
 * field never set keeps its Java default: null for strings, 0 for numbers and false for flags.
 */
package cn.zenrevik.base.bean;

/**
 * 众筹项目中的歌手相关信息
 */
public class CrowdFoundingSingerInfo {
    private String singerName;
    private String intro;
    private String nickname;
    private String photoUrl;
    private String shareUrl;
    /**
     * No range is enforced on score, pledgeCount, rank, level or supporters, so negative or zero
     * values are kept as given.
     */
    private int score;
    private int pledgeCount;
    private int rank;
    private int level;
    /**
     * isHot and isJoined read these flags; both start false.
     */
    private boolean hot;
    private boolean joined;
    private String tag;
    private String extra;
    /**
     * Unlike every other field, sortOrder is public and has no getter or setter, so callers read
     * and write it directly.
     */
    public int sortOrder;
    private int supporters;
    private String description;

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntro() {
        return intro;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getScore() {
        return score;
    }

    public int getPledgeCount() {
        return pledgeCount;
    }

    public int getRank() {
        return rank;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getExtra() {
        return extra;
    }

    public int getSupporters() {
        return supporters;
    }

    public String getDescription() {
        return description;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isJoined() {
        return joined;
    }


    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setPledgeCount(int pledgeCount) {
        this.pledgeCount = pledgeCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSupporters(int supporters) {
        this.supporters = supporters;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
