package user;

/**
 * A user of a social platform (WeChat, QQ) as its login returns it: the nickname and avatar shown
 * after binding.
 */
public class SocialUser {
    public String userNickName;
    public String userHeadUrl;

    public SocialUser() {
    }

    public SocialUser(String userNickName, String userHeadUrl) {
        this.userNickName = userNickName;
        this.userHeadUrl = userHeadUrl;
    }
}
