/*
 * Base for fragments: onCreateView inflates the subclass layout, binds annotated fields with
 * xUtils, reads assets/app.json into json, then calls initPresenter before initView, so both can
 * use the bound views and the text. The other methods start activities, show short toasts and hand
 * progress dialogs to the host activity.
 */
package co.telnofen.bxsdkdemo.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    protected String json;              // assets/app.json 的内容

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        x.view().inject(this, view);
        json = StringUtils.getJson("app.json", getActivity());
        initPresenter();
        initView();
        return view;
    }

    protected abstract int getLayoutResource();

    protected abstract void initView();

    public abstract void initPresenter();

    public void requestDatas() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /**
     * A null bundle starts the activity with no extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The host must be a BaseActivity; any other host fails with ClassCastException here and in
     * stopProgressDialog.
     */
    public void startProgressDialog() {
        ((BaseActivity) getActivity()).startProgressDialog();
    }

    public void stopProgressDialog() {
        ((BaseActivity) getActivity()).stopProgressDialog();
    }
}
