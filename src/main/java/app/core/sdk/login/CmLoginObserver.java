package app.core.sdk.login;

/** Hears the carrier's one-key login: the phone's number asked in advance, then the login itself. */
public interface CmLoginObserver {
    void onPhoneNumberResult(boolean success, String phoneNo);

    void onLoginResult(boolean success, String token);
}
