package app.core.recommend.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.zenrevik.tingshu.bean.ChapterBean2;

/** The recommended apps that the pages show, by package name (the receiver of installs reads it). */
public final class AppRecommManager {
    private static final AppRecommManager INSTANCE = new AppRecommManager();

    private final Map<String, ChapterBean2> appRecommMap = new ConcurrentHashMap<>();

    private AppRecommManager() {
    }

    public static AppRecommManager getInstance() {
        return INSTANCE;
    }

    public Map<String, ChapterBean2> getAppRecommMap() {
        return appRecommMap;
    }
}
