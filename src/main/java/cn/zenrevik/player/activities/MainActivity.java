package cn.zenrevik.player.activities;

import android.os.Bundle;
import android.view.View;

import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.core.observers.adapter.PlayControlObserver;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.fragment.MainControl;
import cn.zenrevik.tingshu.ui.widget.taskfloat.TaskFloatViewManager;
import cn.zenrevik.tingshuweb.ui.fragment.TsMainTabFragment;
import cn.zenrevik.ui.fragment.MenuDrawerActivity;

import com.facebook.drawee.backends.pipeline.Fresco;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import lib.app.base.stat.psrc.PsrcUtils;

/**
 * The other version's main screen: the main layer (the main page of tabs), the pages that {@link FragmentNavigator}
 * opens over it, and the side menu. One instance runs at a time ({@link #getInstance}).
 */
public class MainActivity extends MenuDrawerActivity {
    private static MainActivity sInstance;

    public static MainActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext());
        }
        setContentView(R.layout.kw_main_activity);
        FragmentNavigator.getInstance().bind(this, R.id.kw_page_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.kw_main_layer, TsMainTabFragment.newInstance(PsrcUtils.create("首页", -1))).commit();
        }
        initMenuDrawer();
        getFloatManager().init(this);
        getFloatManager().setLifecycleOwner(this);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_PLAYCONTROL, floatPlayObserver);
    }

    private final MainControl mainControl = new MainControl();

    /** The controls under the pages (the weex pages read the bottom bar's kind). */
    public MainControl getMainControll() {
        return mainControl;
    }

    /** The gold task's float over this screen. */
    public TaskFloatViewManager getFloatManager() {
        return TaskFloatViewManager.getInstance();
    }

    /** The float counts the time listened: it runs while a play really plays. */
    private final PlayControlObserver floatPlayObserver = new PlayControlObserver() {
        @Override
        public void IPlayControlObserver_RealPlay() {
            getFloatManager().start();
        }

        @Override
        public void IPlayControlObserver_Continue() {
            getFloatManager().start();
        }

        @Override
        public void IPlayControlObserver_Pause() {
            getFloatManager().stop();
        }

        @Override
        public void IPlayControlObserver_PlayStop(boolean end) {
            getFloatManager().stop();
        }
    };

    /** Shows the main layer under the open pages (this main screen has no bottom bar to show with it). */
    public void onShowMainLayer() {
        setMainLayerVisible(true);
    }

    /**
     * Shows the main layer (under the open pages) without the bottom bar, as under a page that is
     * being dragged away; this main screen has no bottom bar.
     */
    public void onShowMainLayerNoBottom() {
        setMainLayerVisible(true);
    }

    /**
     * Hides the main layer while a page covers it whole; {@code withBottom} asks for the bottom
     * bar to go too, and this main screen has none.
     */
    public void onHideMainLayer(boolean withBottom) {
        setMainLayerVisible(false);
    }

    /** Shows or hides the play overlay over the pages: this main screen has no mini play bar, its play float stands for it. */
    public void setMiniPlayControlPanelVisible(boolean visible) {
        if (visible) {
            getFloatManager().showFlow();
        } else {
            getFloatManager().hideFlow();
        }
    }

    private void setMainLayerVisible(boolean visible) {
        View layer = findViewById(R.id.kw_main_layer);
        if (layer != null) {
            layer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (getMenuDrawer() != null && getMenuDrawer().isMenuVisible()) {
            getMenuDrawer().toggleMenu();
        } else if (!FragmentNavigator.getInstance().back()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_PLAYCONTROL, floatPlayObserver);
        if (sInstance == this) {
            sInstance = null;
        }
    }
}
