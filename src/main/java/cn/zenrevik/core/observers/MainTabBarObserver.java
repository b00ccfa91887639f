package cn.zenrevik.core.observers;

/** Told that the main page's tab order changed (the tab sorter saved it). */
public interface MainTabBarObserver {
    void onMainTabBarChanged();
}
