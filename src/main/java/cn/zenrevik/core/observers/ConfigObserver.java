package cn.zenrevik.core.observers;

/** Told when a setting of the app's configuration changes (section and key). */
public interface ConfigObserver {
    void IConfigMgrObserver_ItemChanged(String section, String key);
}
