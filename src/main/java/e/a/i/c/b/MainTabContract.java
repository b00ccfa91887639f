package e.a.i.c.b;

import androidx.fragment.app.Fragment;

import cn.zenrevik.core.observers.MainTabBarObserver;
import cn.zenrevik.tingshuweb.bean.MainPageTab;

import java.util.LinkedHashMap;

/** The main page of tabs: its presenter gives the tabs' pages and tells it when they change. */
public interface MainTabContract {
    interface View {
        void setPresenter(Presenter presenter);

        /** The tabs' pages became these. */
        void rebuildMainPage(LinkedHashMap<MainPageTab, Fragment> pages);

        void updateAntiStatus(String status);

        void setTabBackScroll(int nextPosition, int currColor, float positionOffset);

        void setTabBackColor(int position, int color);

        void setTitleAndTextColor(int position, MainTabBarObserver.ColorInfo colorInfo);
    }

    interface Presenter {
        void onCreate();

        /** The tabs and their pages, in the tabs' order. */
        LinkedHashMap<MainPageTab, Fragment> getPages();
    }
}
