/*
 * Login screen without a server: any non-empty name and password are accepted, the trimmed name is
 * saved as userName, which Config.isLogin checks, and the screen closes; the password is not
 * stored.
 */
package co.telnofen.bxsdkdemo.ui.lar;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录：没有账号服务器，用户名保存在本地
 */
public class LoginAty extends BaseActivity {
    @ViewInject(R.id.edit_name)
    EditText edit_name;
    @ViewInject(R.id.edit_pwd)
    EditText edit_pwd;

    /**
     * Bound by xUtils to the back icon and the login button; being private, it is reached only
     * through the annotation.
     */
    @Event({R.id.imgv_back, R.id.tv_login})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                // Only the name is trimmed, so a name of spaces is rejected while a password of
                // spaces passes.
                String userName = edit_name.getText().toString().trim();
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(edit_pwd.getText().toString())) {
                    showShortToast("用户名和密码不能为空");
                    return;
                }
                PreferencesUtils.putString(this, "userName", userName);
                finish();
                break;
            case R.id.imgv_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_login;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void requestData() {

    }
}
