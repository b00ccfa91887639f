/*
 * Shows a user's profile (avatar, nickname, gender, birthday, ID and region) as the view side of
 * the nickname MVP contract. initUI binds the views and wires each tappable row to a presenter
 * callback. Edits therefore start in the presenter and come back through the set and update
 * methods, which write results into the bound views. updateUserInfo fills every row at once from a
 * UserInfo. The ID row and copy button copy the shown ID to the clipboard locally instead. Each
 * row click is also reported to EventCollector.
 */
package cn.zenrevik.tingshuweb.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.fragment.FragmentNavigator;
import cn.zenrevik.base.image.ImageSettings;
import cn.zenrevik.base.uilib.ToastUtils;
import cn.zenrevik.player.activities.MainActivity;
import cn.zenrevik.tingshu.lite.R;
import cn.zenrevik.ui.common.KwTitleBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qmethod.pandoraex.monitor.ClipboardMonitor;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

import lib.app.base.image.ImageLoader;
import lib.app.base.image.config.ImageConfigFactory;
import lib.app.base.stat.psrc.PsrcInfo;
import lib.app.base.stat.psrc.PsrcUtils;
import app.core.tingshu.mvp.contract.NicknameContract;
import cn.zenrevik.tingshuweb.mvp.presenter.BasePresenter;
import app.core.tingshu.mvp.presenter.PresenterFactory;

public class TsUserFrg extends BaseMVPFragment<NicknameContract.Presenter, NicknameContract.EditPresenter>
        implements NicknameContract.NicknameContractView {

    public PsrcInfo psrcInfo;
    private SimpleDraweeView headerPic;
    private TextView name;
    private TextView id;
    private TextView gender;
    private TextView birthday;
    private TextView region;


    /**
     * Keeps psrcInfo on the field rather than in the arguments, which get an empty Bundle;
     * onCreate later appends to it.
     */
    public static TsUserFrg newInstance(PsrcInfo psrcInfo) {
        TsUserFrg frg = new TsUserFrg();
        frg.psrcInfo = psrcInfo;
        frg.setArguments(new Bundle());
        return frg;
    }


    @Override
    public int getLayoutId() {
        return R.layout.tingshuweb_user;
    }

    @Override
    public void initUI(View rootView, @Nullable Bundle savedInstanceState) {
        // The title is left blank, and the back arrow goes back through FragmentNavigator.
        KwTitleBar titleBar = (KwTitleBar) $(rootView, R.id.user_title_container);
        titleBar.setMainTitle("").setBackListener(new KwTitleBar.OnBackClickListener() {
            @Override
            public void onBackStack() {
                FragmentNavigator.getInstance().back();
            }
        });
        headerPic = (SimpleDraweeView) $(rootView,R.id.user_header_pic);
        // The tap target is the enclosing container, not the image itself. Each row listener
        // forwards to its presenter callback and then reports the click to EventCollector.
        $(rootView,R.id.user_header_pic_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onAvatarClick();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        name = (TextView) $(rootView, R.id.user_name);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onNameClick();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        gender = (TextView) $(rootView, R.id.user_gender);
        gender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onGenderClick();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        birthday = (TextView) $(rootView, R.id.user_birthday);
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBirthdayClick();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
        // Copies the shown user ID to the clipboard
        View.OnClickListener copyIDListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses ClipData when ImageSettings.supportsClipData() is true and the plain-text
                // setter otherwise. Both go through ClipboardMonitor and copy whatever text the ID
                // view holds at click time.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if(ImageSettings.supportsClipData()) {
                    ClipboardMonitor.setPrimaryClip(cm, ClipData.newPlainText("info", id.getText()));
                } else {
                    ClipboardMonitor.setText(cm, id.getText());
                }
                ToastUtils.show("");
                EventCollector.getInstance().onViewClicked(v);
            }
        };
        // The listener above reads the id field only when clicked, so assigning it here, after the
        // listener is built, is enough. The ID text and the copy button share that listener.
        id = (TextView) $(rootView, R.id.user_id);
        id.setOnClickListener(copyIDListener);
        $(rootView, R.id.user_copy_btn).setOnClickListener(copyIDListener);
        region = (TextView) $(rootView, R.id.user_region);
        region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onRegionClick();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       // Extends the source-path info passed to newInstance. If it was never set, the null is what
       // gets handed to PsrcUtils.append.
       psrcInfo = PsrcUtils.append(psrcInfo, "");
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return PresenterFactory.createPresenter();
    }

    @Override
    public void Resume() {
        super.Resume();
        // MainActivity may not exist, so the float manager's flow is hidden only when an instance
        // is available.
        if (MainActivity.getInstance() == null) {
            return;
        }
        MainActivity.getInstance().getFloatManager().hideFlow();
    }

    @Override
    public CharSequence getNickName() {
        // Returns empty text before initUI has bound the name view.
        return name != null ? name.getText() : "";
    }

    @Override
    public void setNickname(String nickname) {
        if (name != null) {
            name.setText(nickname);
        }
    }

    @Override
    public void updateImg(String path) {
        // Skips the load when the view is unbound, the fragment is no longer alive, or the path is
        // empty or null, leaving the current image in place.
        if (headerPic != null && isFragmentAlive() && !TextUtils.isEmpty(path)) {
            ImageLoader.getInstance().load(headerPic, path, ImageConfigFactory.getConfig(1));
        }
    }

    @Override
    public void updateBirthday(String date) {
        if (birthday != null) {
            birthday.setText(date);
        }
    }

    @Override
    public void updateGender(String sex) {
        if (gender != null) {
            gender.setText(sex);
        }
    }

    @Override
    public void updateRegion(String area) {
        if (region != null) {
            region.setText(area);
        }
    }

    @Override
    public void updateUserInfo(UserInfo userInfo) {
        // The views are dereferenced here without null checks, so this must only be called after
        // initUI. A null userInfo leaves every row unchanged.
        if (userInfo != null) {
            //用户头像
            ImageLoader.getInstance().load(headerPic, userInfo.getAvatarUrl(), ImageConfigFactory.getConfig(1));
            //用户名
            name.setText(userInfo.getNickname());
            //性别
            int gender_int = userInfo.getSex();
            // Maps sex codes to strings: 0 to secrecy, 1 to boy, 2 to girl, and any other value,
            // such as 3 or -1, to unknown.
            if (gender_int == 0) {
                gender.setText(getResources().getString(R.string.secrecy));
            } else if (gender_int == 1) {
                gender.setText(getResources().getString(R.string.boy));
            } else if (gender_int == 2) {
                gender.setText(getResources().getString(R.string.girl));
            } else {
                gender.setText(getResources().getString(R.string.unknown));
            }
            //生日
            String birthdayStr = userInfo.getBirthday();
            // A null or empty birthday clears the row instead of keeping old text.
            if (!TextUtils.isEmpty(birthdayStr) && !"".equals(birthdayStr)) {
                birthday.setText(userInfo.getBirthday());
            } else {
                birthday.setText("");
            }
            //ID
            id.setText(String.valueOf(userInfo.getUid()));
            //地区
            String sb = userInfo.getProvince();
            // Province (sb) and city (email) are joined with one space. A and B give "A B", only B
            // gives " B", only A gives "A", and neither gives empty text.
            String email = userInfo.getCity();
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(sb)) {
                text.append(sb);
            }
            if (!TextUtils.isEmpty(email)) {
                text.append(" " + email);
            }
            region.setText(text.toString());
        }
    }
}
