package ugc

/**
 * The signed-in user as the web bridge's user slot (fragment.UserInfoProvider) hands it to a page;
 * null there when no user is known.
 */
class UserInfo2
