package app.core.tingshu.mvp.contract;

import app.core.ui.mvp.MvpView;
import app.core.ui.mvp.model.BaseModel;
import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;

/** The user page (TsUserFrg) and its editors: the page shows the user's record, the presenter opens an editor per field. */
public interface NicknameContract {

    interface NicknameContractView extends MvpView {
        CharSequence getNickName();

        void setNickname(String nickname);

        void updateImg(String path);

        void updateBirthday(String date);

        void updateGender(String sex);

        void updateRegion(String area);

        void updateUserInfo(UserInfo userInfo);
    }

    /** The page's model: the logged-in user's record. */
    interface EditPresenter extends BaseModel {
        UserInfo getUserInfo();
    }

    interface Presenter extends BasePresenter {
        void onAvatarClick();

        void onNameClick();

        void onGenderClick();

        void onBirthdayClick();

        void onRegionClick();
    }
}
