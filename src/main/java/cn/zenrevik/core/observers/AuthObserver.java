package cn.zenrevik.core.observers;

/** Told of a share account's authorization ("sina" or "qzone"), under {@code OBSERVER_OAUTH}. */
public interface AuthObserver {
    /** The account's name is stored. */
    void IOAuthObserver_OnGetName(String type);

    /** The account was authorized. */
    void IOAuthObserver_OnSuccess(String type);
}
