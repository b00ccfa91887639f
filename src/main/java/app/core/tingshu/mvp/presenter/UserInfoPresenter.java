/*
 * Binds the user page to the logged-in user's record. createModel builds a model that reads the
 * record from the user-info manager on each call, and attach fills the page at once. Clicks open
 * editor fragments, or for the region a dialog whose save writes into that record and refreshes
 * the page.
 */
package app.core.tingshu.mvp.presenter;

import app.core.mod.manager.UserManager;
import app.core.tingshu.mvp.contract.NicknameContract;
import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.sing.ui.widget.SelectAreaDialog;
import cn.zenrevik.tingshuweb.ui.fragment.TsEditNickNameFrg;
import cn.zenrevik.ui.userinfo.fragment.register.UserInfoEditFragement;

/**
 * The user page's presenter: the page shows the logged-in user's record each time it is seen; the
 * name opens the nickname editor, the picture, gender and birthday the account's profile page,
 * the region the area picker, whose choice goes into the record.
 */
class UserInfoPresenter implements NicknameContract.Presenter {
    private NicknameContract.NicknameContractView view;
    private NicknameContract.EditPresenter model;

    @Override
    public BaseModel createModel() {
        return new NicknameContract.EditPresenter() {
            @Override
            public UserInfo getUserInfo() {
                return UserManager.getUserInfoMgr().getUserInfo();
            }
        };
    }

    @Override
    public void attach(BaseModel model, MvpView view) {
        // Both casts throw ClassCastException unless the model came from createModel and the page
        // implements NicknameContractView.
        this.model = (NicknameContract.EditPresenter) model;
        this.view = (NicknameContract.NicknameContractView) view;
        // Shows the record right away, so the page is filled before its first resume.
        onResume();
    }

    @Override
    public void detach() {
        // Only the page is dropped, and onResume and the region callback check it for null, so
        // later calls skip the view.
        view = null;
    }

    @Override
    public void onResume() {
        if (view != null) {
            view.updateUserInfo(model.getUserInfo());
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onAvatarClick() {
        FragmentNavigator.getInstance().showFragment(new UserInfoEditFragement());
    }

    @Override
    public void onNameClick() {
        TsEditNickNameFrg editor = TsEditNickNameFrg.newInstance("用户信息", "修改昵称");
        // The editor is handed this page as its contract view, so it can call the page's methods
        // itself.
        editor.setContractView(view);
        FragmentNavigator.getInstance().showFragment(editor);
    }

    @Override
    public void onGenderClick() {
        onAvatarClick();
    }

    @Override
    public void onBirthdayClick() {
        onAvatarClick();
    }

    @Override
    public void onRegionClick() {
        // The dialog needs a live activity; with none, the click does nothing.
        if (MainActivity.getInstance() == null) {
            return;
        }
        SelectAreaDialog dialog = new SelectAreaDialog(MainActivity.getInstance());
        dialog.setOnSaveAreaListener(new SelectAreaDialog.OnSaveAreaListener() {
            @Override
            public void onSave(String province, String city) {
                // Sets the picked province and city on the record the model returns; the page then
                // shows them joined by one space.
                UserInfo user = model.getUserInfo();
                user.setProvince(province);
                user.setCity(city);
                if (view != null) {
                    view.updateRegion(province + " " + city);
                }
            }
        });
        dialog.show();
    }
}
