/*
 * A mutable holder for one user's profile, login record, session credentials and VIP membership
 * lists, read and written through getters and setters. Almost every accessor only stores or
 * returns its field. There are three exceptions. getAddress turns null into "". setScore and
 * setToken also copy their value into static fields of the nested VipUserMsgHolder, so the last
 * call on any instance is what every reader of that holder sees. status and loggedIn each have two
 * setters that write the same field. flags is a bit set that starts at 1, grows through addFlag
 * and is tested with hasFlag. clearLoginRecord wipes only the login-record fields.
 */
package cn.zenrevik.base.bean;

import cn.zenrevik.base.bean.vipnew.VipUserInfo;

import java.util.List;

/**
 * 用户信息 Bean 类
 */
public class UserInfo {
    /**
     * No constant in this block is read anywhere inside this class; they exist for callers to
     * compare against the int and String fields below.
     */
    public static final int STATE_NONE = -1;
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int TYPE_ZERO = 0;
    /**
     * Unlike TYPE_ZERO, these TYPE values are not final, so an assignment anywhere changes the
     * value every reader sees; the numbering runs 0 to 6 and then jumps to 8.
     */
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int TYPE_THREE = 3;
    public static int TYPE_FOUR = 4;
    public static int TYPE_FIVE = 5;
    public static int TYPE_SIX = 6;
    public static int TYPE_EIGHT = 8;
    public static int MODE_ZERO = 0;
    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    /** The login page's "from" when a web page asks for the login. */
    public static final String LOGIN_SOURCE_WEB = "web";
    /**
     * These are String codes, and the login-type constants below alias them. A loginType that
     * arrives from outside is usually a different String object with the same text, so compare it
     * with equals rather than ==.
     */
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final String CODE_TWO = "2";
    public static final String CODE_THREE = "3";
    public static final String CODE_FOUR = "4";
    public static final String CODE_SIX = "6";
    /** How an account logged in (its loginType): account and password, phone, text message, QQ, Weibo, WeChat. */
    public static final String LOGIN_TYPE_KUWO = CODE_ZERO;
    public static final String LOGIN_TYPE_KUWO_PHONE = CODE_FOUR;
    public static final String LOGIN_TYPE_KUWO_SMS = CODE_SIX;
    public static final String LOGIN_TYPE_QQ = CODE_ONE;
    public static final String LOGIN_TYPE_WEIBO = CODE_TWO;
    public static final String LOGIN_TYPE_WEIXIN = CODE_THREE;
    public static int SWITCH_OFF = 0;
    public static int SWITCH_ON = 1;
    public static int OPTION_OFF = 0;
    public static int OPTION_ON = 1;
    /**
     * Non-final string codes "0" to "29", with no "17", plus "x". ENTRY_3 is declared before
     * ENTRY_2, which is harmless: no initializer here depends on another field.
     */
    public static String ENTRY_0 = "0";
    public static String ENTRY_1 = "1";
    public static String ENTRY_3 = "3";
    public static String ENTRY_2 = "2";
    public static String ENTRY_4 = "4";
    public static String ENTRY_5 = "5";
    public static String ENTRY_6 = "6";
    public static String ENTRY_7 = "7";
    public static String ENTRY_8 = "8";
    public static String ENTRY_9 = "9";
    public static String ENTRY_10 = "10";
    public static String ENTRY_11 = "11";
    public static String ENTRY_12 = "12";
    public static String ENTRY_13 = "13";
    public static String ENTRY_14 = "14";
    public static String ENTRY_15 = "15";
    public static String ENTRY_16 = "16";
    public static String ENTRY_18 = "18";
    public static String ENTRY_19 = "19";
    public static String ENTRY_20 = "20";
    public static String ENTRY_21 = "21";
    public static String ENTRY_22 = "22";
    public static String ENTRY_23 = "23";
    public static String ENTRY_24 = "24";
    public static String ENTRY_25 = "25";
    public static String ENTRY_26 = "26";
    public static String ENTRY_27 = "27";
    public static String ENTRY_28 = "28";
    public static String ENTRY_29 = "29";
    public static String ENTRY_X = "x";
    public static int LEVEL_ONE = 1;
    public static int LEVEL_TWO = 2;
    public static int LEVEL_THREE = 3;
    public static int LEVEL_ZERO = 0;
    /**
     * ORDER, SCOPE and GRADE values are final, so unlike the LEVEL and TYPE values above they
     * cannot be changed at run time.
     */
    public static final int ORDER_ZERO = 0;
    public static final int ORDER_TWO = 2;
    public static final int ORDER_ONE = 1;
    public static final int SCOPE_ZERO = 0;
    public static final int SCOPE_ONE = 1;
    public static final int SCOPE_TWO = 2;
    public static final int GRADE_ZERO = 0;
    public static final int GRADE_ONE = 1;
    public static final int GRADE_TWO = 2;

    private int userLevel;
    private String nickname;
    private String phoneNumber;
    private String email;
    private int followCount;
    private int fansCount;
    private int sex;
    private String avatarUrl;
    private String background;
    private String coverImage;
    private String hometown;
    private String company;
    private String school;
    private String occupation;
    private String signature;
    private String birthday;
    private String city;
    private String province;
    private String districtCode;
    private boolean newUser;
    private String loginAccount;
    /**
     * Stays 0 until setLoginTime is called, and clearLoginRecord puts it back to 0.
     */
    private long loginTime;
    private boolean logout;
    private String loginNickname;
    private String loginAvatarUrl;
    private int accountType;
    private String firstName;
    /**
     * Backs both getStatus and getLoginStatus, so either setter changes what both getters return.
     */
    private int status;
    private TalentInfo talentInfo;
    private String account;
    private int followState;
    private String userName;
    private String lastName;
    private int score;
    private String token;
    private int channel;
    private int platform;
    /**
     * The array reference is stored and handed back as is; a caller that edits the returned array
     * changes this object's avatar too.
     */
    private byte[] avatar;
    /**
     * Written by both setLoggedIn and setLoggedInState; clearLoginRecord does not touch it.
     */
    private boolean loggedIn;
    private String intro;
    private VipInfo vipInfo;
    private String sid;
    private String cookie;
    private String verifyInfo;
    private String address;
    private String wechatId;
    /**
     * All three lists stay null until set, and the setters keep the caller's list object rather
     * than a copy.
     */
    private List<VipUserInfo> vipList;
    private List<VipUserInfo> svipList;
    private List<VipUserInfo> guestVipList;
    /**
     * Starts at -1, not 0, so a code that was never set can be told apart from an explicit 0.
     */
    private int errorCode = -1;
    // 位标记，通过 addFlag / hasFlag 读写
    public int flags = 1;
    /**
     * These three are public and carry no accessors; their defaults are false, 0.0 and 0.
     */
    public boolean selected = false;
    public double ratio = 0.0;
    public int position = 0;
    /**
     * identifier and secretKey are the only fields the constructors fill, along with the optional
     * extra strings.
     */
    private String identifier;
    private String secretKey;
    private String extraInfo;
    private String extraTwo;
    private String extraThree;
    // the account server's user id and the answers of its login (see UserInfoMgr.login)
    private int uid;
    /** The books the user rewarded; the account server's login answer here does not carry it. */
    public int rewardCount;
    /**
     * Kept as a String, unlike the int flags around it.
     */
    private String noPwdFlag;
    private String loginType;
    private int bindMobile;

    /**
     * All fields keep their defaults: errorCode -1, flags 1, every reference null and every number
     * 0.
     */
    public UserInfo() {
        super();
    }

    /**
     * Sets only the identifier and key; every other field, the extras included, keeps the same
     * defaults as the no-argument constructor.
     */
    public UserInfo(String identifier, String secretKey) {
        this.identifier = identifier;
        this.secretKey = secretKey;
    }

    public UserInfo(String identifier, String secretKey, String extraInfo) {
        this.identifier = identifier;
        this.secretKey = secretKey;
        this.extraInfo = extraInfo;
    }

    /**
     * Fills all five string fields at once; a null argument simply leaves that field null.
     */
    public UserInfo(String identifier, String secretKey, String extraInfo, String extraTwo, String extraThree) {
        this.identifier = identifier;
        this.secretKey = secretKey;
        this.extraInfo = extraInfo;
        this.extraTwo = extraTwo;
        this.extraThree = extraThree;
    }

    public String getIdentifier() { return this.identifier; }

    public String getPhoneNumber() { return this.phoneNumber; }

    public String getWechatId() { return this.wechatId; }

    public String getEmail() { return this.email; }

    public String getOccupation() { return this.occupation; }

    public String getNickname() { return this.nickname; }

    public String getAvatarUrl() { return this.avatarUrl; }

    public String getBackground() { return this.background; }

    public String getCoverImage() { return this.coverImage; }

    public String getHometown() { return this.hometown; }

    public String getCompany() { return this.company; }

    public String getSchool() { return this.school; }

    /**
     * Returns "" when no address was set, so callers may concatenate or measure it without a null
     * check. Every other String getter can return null.
     */
    public String getAddress() { return this.address == null ? "" : this.address; }

    public int getFollowState() { return this.followState; }

    public int getSex() { return this.sex; }

    public int getFollowCount() { return this.followCount; }

    public int getFansCount() { return this.fansCount; }

    public String getSignature() { return this.signature; }

    public String getBirthday() { return this.birthday; }

    public String getCity() { return this.city; }

    public String getProvince() { return this.province; }

    public String getDistrictCode() { return this.districtCode; }

    public String getFirstName() { return this.firstName; }

    public String getLastName() { return this.lastName; }

    public int getUserLevel() { return this.userLevel; }

    public boolean isNewUser() { return this.newUser; }

    public String getLoginAccount() { return this.loginAccount; }

    public long getLoginTime() { return this.loginTime; }

    public boolean isLogout() { return this.logout; }

    public String getLoginNickname() { return this.loginNickname; }

    public String getLoginAvatarUrl() { return this.loginAvatarUrl; }

    public int getAccountType() { return this.accountType; }

    public int getStatus() { return this.status; }

    /**
     * Reads the same status field as getStatus; the two names are interchangeable.
     */
    public int getLoginStatus() { return this.status; }

    public String getAccount() { return this.account; }

    public String getUserName() { return this.userName; }

    public int getScore() { return this.score; }

    public String getToken() { return this.token; }

    public int getChannel() { return this.channel; }

    public int getPlatform() { return this.platform; }

    public byte[] getAvatar() { return this.avatar; }

    public boolean isLoggedIn() { return this.loggedIn; }

    public String getIntro() { return this.intro; }

    public String getExtraInfo() { return this.extraInfo; }

    public String getExtraTwo() { return this.extraTwo; }

    public String getExtraThree() { return this.extraThree; }

    public String getSid() { return this.sid; }

    public String getSecretKey() { return this.secretKey; }

    public String getCookie() { return this.cookie; }

    public String getVerifyInfo() { return this.verifyInfo; }

    public VipInfo getVipInfo() { return this.vipInfo; }

    public List<VipUserInfo> getVipList() { return this.vipList; }

    public List<VipUserInfo> getSvipList() { return this.svipList; }

    public List<VipUserInfo> getGuestVipList() { return this.guestVipList; }

    public int getErrorCode() { return this.errorCode; }

    public TalentInfo getTalentInfo() { return this.talentInfo; }

    public void setIdentifier(String identifier) { this.identifier = identifier; }

    public void setPhoneNumber(String pn) { this.phoneNumber = pn; }

    public void setWechatId(String wi) { this.wechatId = wi; }

    public void setEmail(String er) { this.email = er; }

    public void setOccupation(String op) { this.occupation = op; }

    public void setNickname(String nm) { this.nickname = nm; }

    public void setAvatarUrl(String iu) { this.avatarUrl = iu; }

    public void setBackground(String bg) { this.background = bg; }

    public void setCoverImage(String ci) { this.coverImage = ci; }

    public void setHometown(String hm) { this.hometown = hm; }

    public void setCompany(String cy) { this.company = cy; }

    public void setSchool(String sc) { this.school = sc; }

    public void setAddress(String at) { this.address = at; }

    public void setFollowState(int fs) { this.followState = fs; }

    public void setSex(int xb) { this.sex = xb; }

    public void setFollowCount(int fo) { this.followCount = fo; }

    public void setFansCount(int fs) { this.fansCount = fs; }

    public void setSignature(String signature) { this.signature = signature; }

    public void setBirthday(String birthday) { this.birthday = birthday; }

    public void setCity(String city) { this.city = city; }

    public void setProvince(String province) { this.province = province; }

    public void setDistrictCode(String districtCode) { this.districtCode = districtCode; }

    public void setFirstName(String firstName) { this.firstName = firstName; }

    public void setLastName(String lastName) { this.lastName = lastName; }

    public void setUserLevel(int level) { this.userLevel = level; }

    public void setNewUser(boolean newUser) { this.newUser = newUser; }

    public void setLoginAccount(String loginAccount) { this.loginAccount = loginAccount; }

    public void setLoginTime(long loginTime) { this.loginTime = loginTime; }

    public void setLogout(boolean logout) { this.logout = logout; }

    public void setLoginNickname(String loginNickname) { this.loginNickname = loginNickname; }

    public void setLoginAvatarUrl(String loginAvatarUrl) { this.loginAvatarUrl = loginAvatarUrl; }

    public void setAccountType(int accountType) { this.accountType = accountType; }

    public void setStatus(int status) { this.status = status; }

    public void setLoginStatus(int status) { this.status = status; }

    public void setAccount(String account) { this.account = account; }

    public void setUserName(String userName) { this.userName = userName; }

    // 同时缓存到 VipUserMsgHolder
    public void setScore(int score) {
        // The static copy is written first and is shared by every UserInfo, so the most recent
        // setScore on any instance wins. Until the first call the static copy holds -1.
        VipUserMsgHolder.cachedScore = score;
        this.score = score;
    }

    // 同时缓存到 VipUserMsgHolder
    public void setToken(String token) {
        // As with setScore, the shared static copy ends up with the token of whichever instance
        // called last, and stays null before any call.
        VipUserMsgHolder.cachedToken = token;
        this.token = token;
    }

    public void setChannel(int channel) { this.channel = channel; }

    public void setPlatform(int platform) { this.platform = platform; }

    public void setAvatar(byte[] avatar) { this.avatar = avatar; }

    public void setLoggedIn(boolean loggedIn) { this.loggedIn = loggedIn; }

    /**
     * Writes the same loggedIn field as setLoggedIn.
     */
    public void setLoggedInState(boolean ilg) { this.loggedIn = ilg; }

    public void setIntro(String intro) { this.intro = intro; }

    public void setExtraInfo(String extraInfo) { this.extraInfo = extraInfo; }

    public void setExtraTwo(String extraTwo) { this.extraTwo = extraTwo; }

    public void setExtraThree(String extraThree) { this.extraThree = extraThree; }

    public void setSid(String sid) { this.sid = sid; }

    public void setSecretKey(String key) { this.secretKey = key; }

    public void setCookie(String cookie) { this.cookie = cookie; }

    public void setVerifyInfo(String verifyInfo) { this.verifyInfo = verifyInfo; }

    public void setVipInfo(VipInfo vi) { this.vipInfo = vi; }

    public void setVipList(List<VipUserInfo> vip) { this.vipList = vip; }

    public void setSvipList(List<VipUserInfo> svip) { this.svipList = svip; }

    public void setGuestVipList(List<VipUserInfo> guestVip) { this.guestVipList = guestVip; }

    public void setErrorCode(int code) { this.errorCode = code; }

    public void setTalentInfo(TalentInfo ti) { this.talentInfo = ti; }

    public int getUid() { return this.uid; }

    public void setUid(int uid) { this.uid = uid; }

    /** "0" when the account has a password; another value for an account made without one. */
    public String getNoPwdFlag() { return this.noPwdFlag; }

    public void setNoPwdFlag(String noPwdFlag) { this.noPwdFlag = noPwdFlag; }

    /** How the user logged in: CODE_ZERO for the app's own account, other codes for the others. */
    public String getLoginType() { return this.loginType; }

    public void setLoginType(String loginType) { this.loginType = loginType; }

    public void setBindMobile(int bindMobile) { this.bindMobile = bindMobile; }

    /**
     * Tests with a bitwise AND, so the result is true if any bit of flag is set. Example: with the
     * default flags of 1, hasFlag(1) is true and hasFlag(2) is false. hasFlag(3) is true because
     * bit 1 matches, and hasFlag(0) is always false.
     */
    public boolean hasFlag(int flag) { return (flag & this.flags) != 0; }

    /**
     * ORs the bits in, so flags can only gain bits and never lose them. Example: from 1,
     * addFlag(2) gives 3, and a second addFlag(2) leaves 3 unchanged.
     */
    public void addFlag(int flag) { this.flags = flag | this.flags; }

    // 清除登录记录相关字段
    public void clearLoginRecord() {
        // Only the login-record fields are reset. token, sid, cookie, uid, loggedIn and the static
        // VipUserMsgHolder values all keep their current values.
        loginTime = 0L;
        logout = false;
        loginAccount = null;
        loginNickname = null;
        loginAvatarUrl = null;
    }

    /**
     * Static fields live once per class loader, not per user object, so every UserInfo and every
     * other caller share these values. UserInfo itself writes only cachedScore and cachedToken
     * here.
     */
    public static class VipUserMsgHolder {
        /**
         * -1 marks a score that no setScore call has written yet.
         */
        public static int cachedScore = -1;
        public static String cachedToken;
        /** The logged-in user's id and session (0 and null when no one is logged in). */
        public static int uid;
        public static String sessionId;
    }
}
