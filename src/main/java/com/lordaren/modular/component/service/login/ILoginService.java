package com.lordaren.modular.component.service.login;

import com.alibaba.android.arouter.facade.template.IProvider;

import app.login2.LoginListener;

public interface ILoginService extends IProvider {


    String getNickname();

    String getAccessToken();

    String getSessionKey();

    String getRefreshToken();

    /**
     * 判断当前session是否过期
     * @return true 已过期， false 未过期
     */
    boolean isLoginExpired();

    /**
     * 判断用户是否已经登录
     *
     * @return true 已登录， false 未登录
     */
    boolean isLoggedIn();

    /**
     * 获取用户的QQ 号码
     *
     * @return QQ 号码
     */
    Long getUin();

    /**
     * 获取用户的openId
     *
     * @return openId
     */
    String getOpenId();

    /**
     * 获取登录时间
     *
     * @return 登录时间
     */
    Long getLoginTime();

    /**
     * 获取用户的头像地址
     *
     * @return String
     */
    String getAvatarUrl();

    /**
     * 获取用户的openKey
     *
     * @return openKey
     */
    String getOpenKey();

    /**
     * 获取用户的登录类型
     *
     * @return openType
     */
    String getOpenType();

    void addLoginListener(LoginListener p0);
}
