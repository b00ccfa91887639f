package cn.zenrevik.ui.userinfo.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.utils.StringUtils;

/**
 * The account pages' input checks. A failed check writes why into the page's error line (when it
 * has one) and hides the field's clear button (when it has one); each answers whether the input
 * may be sent.
 */
public final class CodeValidator {
    private CodeValidator() {
    }

    public static boolean checkPhone(String phone, TextView errTop, View clear) {
        if (TextUtils.isEmpty(phone)) {
            return fail("请输入手机号码", errTop, clear);
        }
        if (!StringUtils.isMobileNumber(phone)) {
            return fail("请输入符合规范的中国大陆手机号码。", errTop, clear);
        }
        return true;
    }

    public static boolean checkEmail(String email, TextView errTop, View clear) {
        if (TextUtils.isEmpty(email)) {
            return fail("请输入邮箱", errTop, clear);
        }
        if (!StringUtils.isEmail(email)) {
            return fail("请输入符合规范的常用邮箱。", errTop, clear);
        }
        return true;
    }

    /** A password has 6 to 16 characters and no space. */
    public static boolean checkPassword(String password, TextView errTop, View clear) {
        if (TextUtils.isEmpty(password)) {
            return fail("请输入密码", errTop, clear);
        }
        if (password.length() < 6 || password.length() > 16 || password.contains(" ")) {
            return fail("密码为6-16位字符，不能含有空格", errTop, clear);
        }
        return true;
    }

    /** A nickname has 1 to 20 characters and no space. */
    public static boolean checkNickName(String name, TextView errTop, View clear) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            return fail("请输入昵称", errTop, clear);
        }
        if (name.length() > 20 || name.contains(" ")) {
            return fail("昵称为1-20位字符，不能含有空格", errTop, clear);
        }
        return true;
    }

    /** A verification code is digits only. */
    public static boolean checkCode(String code, TextView errTop) {
        if (TextUtils.isEmpty(code)) {
            return fail("请输入验证码", errTop, null);
        }
        if (!StringUtils.isNumeric(code)) {
            return fail("验证码错误", errTop, null);
        }
        return true;
    }

    private static boolean fail(String why, TextView errTop, View clear) {
        if (errTop != null) {
            errTop.setText(why);
            errTop.setVisibility(View.VISIBLE);
        }
        if (clear != null) {
            clear.setVisibility(View.GONE);
        }
        return false;
    }
}
