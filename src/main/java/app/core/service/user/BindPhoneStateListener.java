package app.core.service.user;

/** Told whether the user's phone is bound: 1 bound, 0 not, -1 unknown (the server did not say). */
public interface BindPhoneStateListener {
    void onFetchBindPhoneState(int state);
}
