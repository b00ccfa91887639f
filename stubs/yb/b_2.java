// Stand-in for the OPPO (HeyTap) push SDK's result callback (yb.b_2): written from this project's
// callers; not the vendor's code.
package yb;

import java.util.List;

import zb.f_2;

/** Answers of the OPPO push service. */
public interface b_2 {
    void onRegister(int responseCode, String registerId);

    void onUnRegister(int responseCode);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);

    void onSetPushTime(int responseCode, String pushTime);

    void onSetUserAccounts(int responseCode, List<f_2> results);

    void onGetUserAccounts(int responseCode, List<f_2> results);

    void onUnsetUserAccounts(int responseCode, List<f_2> results);

    void onSetTags(int responseCode, List<f_2> results);

    void onUnsetTags(int responseCode, List<f_2> results);

    void onGetTags(int responseCode, List<f_2> results);

    void onGetAliases(int responseCode, List<f_2> results);

    void onSetAliases(int responseCode, List<f_2> results);

    void onUnsetAliases(int responseCode, List<f_2> results);
}
