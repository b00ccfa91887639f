/*
 * Keeps the subscription page in step through two observers registered with ObserverManager. A
 * subscribe change adds or removes a row, and a login or logout reloads the list. Both observers
 * act only while a view is attached. attachView and detachView set the view, register and
 * unRegister add and remove the observers, and each pair must be called together. parseData turns
 * one response page into a list of albums plus the total count.
 */
package cn.zenrevik.tingshu.ui.local.subscribe;

import cn.zenrevik.core.observers.IUserInfoMgrObserver;
import cn.zenrevik.mod.subscribe.SubscribeManager;
import cn.zenrevik.mod.subscribe.SubscribeObserver;
import cn.zenrevik.tingshu.bean.BookBean;
import cn.zenrevik.tingshu.ui.album.program.ProgramListResult;
import cn.zenrevik.tingshuweb.bean.FavEntity;

import app.core.message.observer.ObserverKeys;
import app.core.message.observer.ObserverManager;
import tingshu.core.data.parser.JsonItemParser;
import tingshu.core.data.parser.JsonListParser;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads the subscription list's pages (a JSON object: {@code total} and the albums in {@code list},
 * each with {@code albumid}, {@code name}, {@code artist}, {@code img}, {@code songNum} and
 * {@code downloaded}, whether chapters of it were downloaded since it was last opened), and keeps
 * the page in step: a subscription made or cancelled ({@link SubscribeManager}) adds or removes
 * its row, a login or logout loads the list again.
 */
public class SubscribeListPresenter {
    /**
     * Null until attachView and after detachView. Both observers check it before each call.
     */
    private SubscribeListContract.View mView;

    private final SubscribeObserver mSubscribeObserver = new SubscribeObserver() {
        @Override
        public void onSubscribeChanged(int errCode, long id) {
            if (mView == null) {
                return;
            }
            // Any code other than 1 is taken as the album leaving the subscriptions.
            if (errCode != 1) {
                mView.notifyItemRemoved(id);
                return;
            }
            // The new row is built from the manager's subscription of that id. If none matches,
            // nothing is added.
            for (BookBean book : SubscribeManager.getInstance().getSubscriptions()) {
                if (book.mBookId == id) {
                    // A new subscription goes to the top of the list.
                    mView.notifyItemAdd(0, new FavEntity(book, 0));
                    return;
                }
            }
        }
    };

    private final IUserInfoMgrObserver mUserObserver = new IUserInfoMgrObserver() {
        @Override
        public void IUserInfoMgrObserver_OnLogin(boolean success, String first, String second) {
            // A failed login changes nothing, but a logout of any kind reloads the list.
            if (success && mView != null) {
                mView.refreshData();
            }
        }

        @Override
        public void IUserInfoMgrObserver_OnLogout(boolean byUser, String uid, int code) {
            if (mView != null) {
                mView.refreshData();
            }
        }

        @Override
        public void I_wxOpenId_get(String openId) {
        }
    };

    public void attachView(SubscribeListContract.View view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    /**
     * The observers stay attached until unRegister, even across detachView.
     */
    public void register() {
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_SUBSCRIBE, mSubscribeObserver);
        ObserverManager.getInstance().attach(ObserverKeys.OBSERVER_USERINFO, mUserObserver);
    }

    public void unRegister() {
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_SUBSCRIBE, mSubscribeObserver);
        ObserverManager.getInstance().detach(ObserverKeys.OBSERVER_USERINFO, mUserObserver);
    }

    /**
     * The JSONObject constructor throws on text that is not a JSON object, and the exception
     * passes to the caller.
     */
    public ProgramListResult<List<FavEntity>> parseData(String content) throws Exception {
        JSONObject json = new JSONObject(content);
        List<FavEntity> list = JsonListParser.parseList(json, "list", new JsonItemParser<FavEntity>() {
            @Override
            public FavEntity parse(JSONObject item) {
                FavEntity entity = new FavEntity();
                // The opt getters fill in defaults for missing keys: 0 for albumid, "" for the
                // strings and false for downloaded.
                entity.mBookId = item.optInt("albumid");
                entity.mTitle = item.optString("name");
                entity.mArtist = item.optString("artist");
                entity.mImgUrl = item.optString("img");
                entity.mUpdate = item.optString("songNum");
                entity.mIsDownloaded = item.optBoolean("downloaded");
                return entity;
            }

            @Override
            public JSONObject serialize(FavEntity item) {
                return null;
            }
        });
        // A missing total reads as 0.
        return new ProgramListResult<>(list, json.optInt("total"));
    }
}
