/*
 * A user entry tagged "user_info" that holds a nickname and four integer counters: level, score,
 * follows and fans. Until a setter runs, the nickname is null and each counter is 0. The setters
 * store values as given, without checks.
 */
package cn.zenrevik.base.bean.quku;

public class OnlineUserInfo extends BaseQukuItem {

    private int fans;
    private int follows;
    private String nickname;
    private int score;
    private int userLevel;

    public OnlineUserInfo() {
        super("user_info");
    }

    public String getNickname() {
        return this.nickname;
    }

    public int getUserLevel() {
        return this.userLevel;
    }

    public int getScore() {
        return this.score;
    }

    public int getFollows() {
        return this.follows;
    }

    public int getFans() {
        return this.fans;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }
}
