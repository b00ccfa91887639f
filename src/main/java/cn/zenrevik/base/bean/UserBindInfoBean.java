package cn.zenrevik.base.bean;

/**
 * What the account server says the logged-in user has bound: the security mail and phone with
 * their states ("1" verified, "0" not), whether a password is set (0 none), and the time stamp
 * that goes with the last code sent.
 */
public class UserBindInfoBean {
    private static final UserBindInfoBean instance = new UserBindInfoBean();

    private String email;
    private String emailStatus;
    private String mobile;
    private String mobileStatus;
    private String tm;
    private int passwordState;
    private int hasBind;

    public static UserBindInfoBean getInstance() {
        return instance;
    }

    /** Forgets it all, as when the user logs out. */
    public void clear() {
        email = null;
        emailStatus = null;
        mobile = null;
        mobileStatus = null;
        tm = null;
        passwordState = 0;
        hasBind = 0;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public int getPasswordState() {
        return passwordState;
    }

    public void setPasswordState(int passwordState) {
        this.passwordState = passwordState;
    }

    public int getHasBind() {
        return hasBind;
    }

    public void setHasBind(int hasBind) {
        this.hasBind = hasBind;
    }
}
