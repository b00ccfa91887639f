/*
 * Extends SocialResult with login data, and offers static factories that fix the state code for
 * each outcome: 2 for ofSuccess and ofWxAuthCode, 3 for errors, 4 for cancels and 5 for
 * ofRejected. ofCode and ofCodes accept any state.
 */
package social;

import com.lordaren.modular.component.socialsdkcore.exception.SocialError;

import auth.QqAuthInfo;
import user.SocialUser;

public class LoginResult extends SocialResult {
    /**
     * socialUser and accessToken are set only by ofSuccess, and wxAuthCode only by ofWxAuthCode;
     * no factory sets redirectUrl.
     */
    public SocialUser socialUser;
    public QqAuthInfo accessToken;
    public String wxAuthCode;
    public String redirectUrl;

    public static LoginResult ofCancel() {
        return new LoginResult(4);
    }

    public static LoginResult ofCancelCode(int target) {
        return new LoginResult(4, target);
    }

    public static LoginResult ofWxAuthCode(int target, String code) {
        LoginResult loginResult = new LoginResult(2, target);
        loginResult.wxAuthCode = code;
        return loginResult;
    }

    public static LoginResult ofError(SocialError error) {
        LoginResult result = new LoginResult(3);
        result.error = error;
        return result;
    }

    public static LoginResult ofErrorWithCode(int target, SocialError error) {
        LoginResult result = new LoginResult(3, target);
        result.error = error;
        return result;
    }

    public static LoginResult ofRejected(int target) {
        return new LoginResult(5, target);
    }

    public static LoginResult ofSuccess(int target, SocialUser socialUser, QqAuthInfo accessToken) {
        LoginResult result = new LoginResult(2, target);
        result.socialUser = socialUser;
        result.accessToken = accessToken;
        return result;
    }

    public static LoginResult ofCode(int state) {
        return new LoginResult(state);
    }
    public static LoginResult ofCodes(int state, int target) {
        return new LoginResult(state, target);
    }

    /**
     * Sets target to -1, unlike the one-argument SocialResult constructor, which leaves it at 0.
     */
    public LoginResult(int state) {
        super(state, -1);
    }

    public LoginResult(int state, int target) {
        super(state, target);
    }

    @Override
    public String toString() {
        // The text leaves out error and redirectUrl.
        return "LoginResult2{" +
                "target=" + target +
                ", socialUser=" + socialUser +
                ", accessToken=" + accessToken +
                ", wxAuthCode='" + wxAuthCode + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
