/*
 * Settings screen that shows the stored user name and logs out by storing an empty userName, which
 * Config.isLogin treats as logged out, then closing.
 */
package co.telnofen.bxsdkdemo.ui.start.set;

import android.view.View;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置：当前用户与退出登录
 */
public class SetAty extends BaseActivity {
    @ViewInject(R.id.tv_name)
    TextView tv_name;

    @Event({R.id.imgv_back, R.id.tv_logout})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_logout:
                // An empty string rather than removing the key; isLogin treats both the same.
                PreferencesUtils.putString(this, "userName", "");
                finish();
                break;
            case R.id.imgv_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // With no user stored, getString returns null and the text shows empty.
        tv_name.setText(PreferencesUtils.getString(this, "userName"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_set;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void requestData() {

    }
}
