/*
 * Counts the user as logged in whenever preferences hold a non-empty userName.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.text.TextUtils;

public class Config {
    // LoginAty 保存了用户名即为已登录
    public static boolean isLogin() {
        return !TextUtils.isEmpty(PreferencesUtils.getString(BaseApplication.getContext(), "userName"));
    }
}
