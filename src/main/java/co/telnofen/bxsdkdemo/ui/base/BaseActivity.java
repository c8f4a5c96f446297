/*
 * Base class for the app's activities. In onCreate it sets the layout from getLayoutId, injects
 * annotated views and click handlers with xUtils, then calls initPresenter, initView and
 * requestData in that order. It also provides helpers for starting activities, swapping fragments
 * into a container, short toasts and one shared progress dialog that is dismissed on destroy. When
 * backTwo is set, a single back press only warns; a second press within two seconds does the
 * normal back action.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;
    private boolean backTwo;            // 是否需要按两次返回键退出
    /**
     * Uptime in milliseconds of the last back press that only showed the warning; 0 means no
     * warning has been shown yet.
     */
    private long lastBackTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Must run after setContentView so the @ViewInject fields and @Event handlers can find
        // their views; initView relies on those fields being set.
        x.view().inject(this);
        initPresenter();
        initView();
        requestData();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog that is still showing does not outlive the
        // activity's window.
        stopProgressDialog();
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initPresenter();

    public abstract void requestData();

    // addFragment 填充的容器
    protected int getFragmentContainerId() {
        // Subclasses that call addFragment override this to return the view id of the container
        // the fragment goes into.
        return 0;
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void addFragment(Class<? extends Fragment> cls, Bundle bundle) {
        addFragment(cls, bundle, null);
    }

    public void addFragment(Class<? extends Fragment> cls, Bundle bundle, String tag) {
        // Fragment.instantiate builds the fragment by reflection from its class name and sets the
        // bundle as its arguments.
        Fragment fragment = Fragment.instantiate(this, cls.getName(), bundle);
        // replace removes any fragment already in the container. The commit is asynchronous, so
        // the new fragment is attached on a later pass of the main looper.
        getSupportFragmentManager().beginTransaction().replace(getFragmentContainerId(), fragment, tag).commit();
    }

    public void setBackTwo(boolean backTwo) {
        this.backTwo = backTwo;
    }

    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        // Example with backTwo on: a press at uptime 10000 stores 10000 and warns. A press at
        // 11500 (gap 1500, not over 2000) falls through and exits. A press at 12500 (gap 2500)
        // would warn again and store 12500 instead. uptimeMillis does not change when the wall
        // clock is reset.
        if (backTwo && (lastBackTime == 0 || now - lastBackTime > 2000)) {
            lastBackTime = now;
            showShortToast("再按一次退出程序");
            return;
        }
        super.onBackPressed();
    }

    public void showShortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void startProgressDialog() {
        // Created once and reused, so repeated calls show the same dialog. It is not cancelable,
        // so only stopProgressDialog closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
