/*
 * The constructor registers the presenter with its view, and onCreate() subscribes it to tab-bar
 * changes. getPages() builds the tab-to-page map once and keeps it, while each change notice
 * builds a new map and hands it to the view whole. Building parses the saved setting into its
 * sorted tab list and makes a tab entry and a weex page for each, keeping that order.
 */
package e.a.i.c.d;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.core.observers.MainTabBarObserver;
import cn.zenrevik.mod.weex.utils.WxDataUtil;
import cn.zenrevik.tingshu.fastjsonbean.MainPageLocalJson;
import cn.zenrevik.tingshu.fastjsonbean.MainPageServerJson;
import cn.zenrevik.tingshuweb.bean.MainPageTab;
import cn.zenrevik.ui.weex.bean.WxPageInitParaBean;
import cn.zenrevik.ui.weex.fragment.WxLoadMainPageFragment;

import e.a.i.c.b.MainTabContract;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.json.parser.JsonUtils;
import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;

import java.util.LinkedHashMap;

/**
 * The main page's tabs as the setting {@code key_is_main_tab} keeps them (the tab server's list,
 * in the order the tab sorter saved; {@link MainPageLocalJson#faultData} before either), each a
 * weex page whose url gives its page and parameters. A saved new order rebuilds the pages.
 */
public class MainTabPresenter implements MainTabContract.Presenter, MainTabBarObserver {
    private final MainTabContract.View view;
    private final PsrcInfo psrcInfo;
    /**
     * Null until first asked for or until a change arrives; it is replaced as a whole, never
     * edited.
     */
    private LinkedHashMap<MainPageTab, Fragment> pages;

    public MainTabPresenter(MainTabContract.View view, PsrcInfo psrcInfo) {
        this.view = view;
        this.psrcInfo = psrcInfo;
        view.setPresenter(this);
    }

    @Override
    public void onCreate() {
        // Without this subscription onMainTabBarChanged is not called and the pages stay as first
        // built.
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_MAIN_TAB_BAR_OBSERVER, this);
    }

    @Override
    public LinkedHashMap<MainPageTab, Fragment> getPages() {
        if (pages == null) {
            pages = buildPages();
        }
        return pages;
    }

    @Override
    public void onMainTabBarChanged() {
        // Each rebuild makes new fragment instances, so the view receives pages it has not shown
        // before.
        pages = buildPages();
        view.rebuildMainPage(pages);
    }

    private LinkedHashMap<MainPageTab, Fragment> buildPages() {
        MainPageLocalJson json = JsonUtils.parseBean(ConfigStore.getString("", "key_is_main_tab", MainPageLocalJson.faultData), MainPageLocalJson.class);
        LinkedHashMap<MainPageTab, Fragment> result = new LinkedHashMap<>();
        // A null parse result gives an empty map, so the main page gets no tabs.
        if (json == null) {
            return result;
        }
        for (MainPageServerJson.DataBean.MainPageTabParasBean bean : json.getSortList()) {
            MainPageTab tab = new MainPageTab();
            tab.id = bean.id;
            tab.name = bean.name;
            // The tab's name serves as its title too, and the digest becomes its type.
            tab.title = bean.name;
            tab.type = bean.digest;
            tab.searchWordList = bean.searchWordList;
            result.put(tab, createPage(bean));
        }
        return result;
    }

    private Fragment createPage(MainPageServerJson.DataBean.MainPageTabParasBean bean) {
        WxPageInitParaBean init = WxDataUtil.buildWxInitInfo(bean.url);
        // A url that yields no init info still gets a page, with empty init parameters.
        if (init == null) {
            init = new WxPageInitParaBean();
        }
        Bundle args = new Bundle();
        args.putSerializable("init", init);
        // With psrc "home" and tab "Music" this gives "home->Music"; without psrcInfo it is only
        // "Music".
        args.putString("pSrc", psrcInfo == null ? bean.name : psrcInfo.getPsrc() + "->" + bean.name);
        WxLoadMainPageFragment page = new WxLoadMainPageFragment();
        page.setItemId(bean.id);
        page.setArguments(args);
        return page;
    }
}
