/*
 * Builds a community screen from the bundled page_model3.json. initView parses the file into a
 * settings map, a tab list and a text list, and creates one CommunityDetalisFrg per tab.
 * onActivityCreated then styles the header from the same map and binds those fragments to a
 * ViewPager driven by a SlidingTabLayout. The header buttons open the drawer, the login or release
 * screen, or a DialogM listing the text entries. The dialog sends the chosen text back through
 * call, which swaps the label after a random delay while a progress dialog shows, and the shared
 * handler holding that pending swap is cleared when the view is destroyed.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.dialog.DialogM;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class CommunitySlipFrg extends BaseFragment implements DialogM.DialogExitListen {


    @ViewInject(R.id.img_l)
    ImageView img_l;
    @ViewInject(R.id.img_r)
    ImageView img_r;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.linlay_top)
    LinearLayout linlay_top;
    @ViewInject(R.id.tv_01)
    TextView tv_01;


    @ViewInject(R.id.tl_7)
    SlidingTabLayout tabLayout_7;

    /**
     * Top-level key/value pairs of page_model3.json; initTop reads header sizes and colors from
     * it, so initView must fill it first.
     */
    private Map<String, String> map;


    @ViewInject(R.id.tv_more)
    TextView tv_more;
    /**
     * Entries offered in the DialogM; the first entry's text becomes the initial tv_more label, so
     * the list needs at least one entry.
     */
    private ArrayList<Map<String, String>> list_text;
    private Handler handler = new Handler();   // 切换 tv_more 的延时

    @Event(value = {R.id.img_l, R.id.img_r, R.id.tv_more, R.id.pic})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.img_l:
                ((Main2Aty) getActivity()).openDraw();
                break;
            case R.id.pic:
                break;
            case R.id.img_r:
                // Posting requires a signed-in user; otherwise the login screen opens and nothing
                // else happens.
                if (!Config.isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                startActivity(ReleaseAty.class);
                break;
            case R.id.tv_more:
                // The fragment itself is passed as the exit listener, so the selected text comes
                // back through call.
                DialogM dialogM = new DialogM(getActivity(), this, list_text);
                initBottomDialog(dialogM);
                dialogM.show();
                break;
        }
    }

    @ViewInject(R.id.vp)
    ViewPager vp;

    @Override
    public void initPresenter() {

    }

    /**
     * Index-aligned with mFragments: entry i is the tab title for fragment i.
     */
    private String[] mTitles;//标题

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResource() {

        return R.layout.frg_community;
    }

    @Override
    protected void initView() {


        map = JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("page_model3.json", getActivity()));
        ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        list_text = JSONUtils.parseKeyAndValueToMapList(map.get("list_text"));
        // Each entry of list yields one tab: its text becomes the title and its nested list string
        // is handed to the detail fragment.
        mTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mTitles[i] = list.get(i).get("text");
            mFragments.add(CommunityDetalisFrg.getInstance(list.get(i).get("list")));
        }
    }

    public void initTop() {

        ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(JSONUtils.parseKeyAndValueToMap(json).get("main"));
        int i = 0;
        for (; i < list.size(); i++) {
            if ("page_model_3".equals(list.get(i).get("web_url"))) {
                break;
            }
        }
        // Header height comes from web_t_h scaled by AutoUtils; a non-numeric value makes parseInt
        // throw, and a malformed color string makes Color.parseColor throw.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relay_01.getLayoutParams();
        layoutParams.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(layoutParams);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        // web_img_r must be present; an http value is loaded remotely through ImagesUtils, any
        // other non-empty value is resolved to a local resource id, and an empty value leaves the
        // image unchanged.
        String imgRUrl = map.get("web_img_r");
        if (imgRUrl.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), imgRUrl, img_r);
        } else {
            if (!TextUtils.isEmpty(imgRUrl)) {
                img_r.setImageResource(StringUtils.getImageResourceId(imgRUrl));
            }
        }
        String imgLUrl = map.get("web_img_l");
        if (imgLUrl.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), imgLUrl, img_l);
        } else {
            if (!TextUtils.isEmpty(imgLUrl)) {
                img_l.setImageResource(StringUtils.getImageResourceId(imgLUrl));
            }
        }
        RelativeLayout.LayoutParams layoutParams_img = (RelativeLayout.LayoutParams) img_l.getLayoutParams();
        // Width and height both come from img_l_h through the height scale, so the icon stays
        // square; the right icon does the same with img_r_h.
        layoutParams_img.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        layoutParams_img.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        img_l.setLayoutParams(layoutParams_img);

        RelativeLayout.LayoutParams layoutParams_img2 = (RelativeLayout.LayoutParams) img_r.getLayoutParams();
        layoutParams_img2.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        layoutParams_img2.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        img_r.setLayoutParams(layoutParams_img2);

        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        // The size is passed as raw pixels, so the value from getPercentWidthSize is used without
        // further density scaling.
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));

        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTop needs the injected views and the map filled by initView, so it runs here before
        // the pager is set up.
        initTop();
        tv_more.setText(list_text.get(0).get("text"));
        MyPagerAdapter tabAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(tabAdapter);

        //关联ViewPager,内部已经setAdapter
        tabLayout_7.setViewPager(vp, mTitles);
        tabLayout_7.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager to the same index; reselecting a tab does nothing.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


    }

    /**
     * Serves the prebuilt fragments and titles by index; the count follows mFragments, so mTitles
     * must have at least as many entries.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

    }


    public void initBottomDialog(Dialog dialog) {
        dialog.getWindow().setGravity(Gravity.CENTER);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending label swap so it cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void call(final String text) {
        // Choosing the label already shown returns early, with no progress dialog and no delay.
        if (text.equals(tv_more.getText().toString())) {
            return;
        }
        Random random = new Random();
        // nextInt(5000) gives 0 to 4999, and % 4501 folds that to 0 to 4500, so the delay is 500
        // to 5000 ms; for example 4700 gives 199 + 500 = 699 ms.
        final int time = random.nextInt(5000) % 4501 + 500;
        startProgressDialog();
        // Setting the new text and dismissing the progress dialog happen together once the delay
        // ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_more.setText(text);
                stopProgressDialog();
            }
        }, time);

    }
}
