/*
 * Builds the community screen: a top bar styled from page_model3.json, a tab strip with one
 * CommunityDetalisFrg per tab, and a tv_more label chosen through DialogM. initView parses the
 * page JSON into tab titles, child fragments in matching order, and the list of label options.
 * onActivityCreated then runs initTop, which also parses the json string to size the bottom
 * padding, and ties the ViewPager to the SlidingTabLayout. When the dialog reports a choice
 * through call, the label changes after a random delay behind a progress dialog, and onDestroyView
 * clears any pending change from the shared handler.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.dialog.DialogM;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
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

public class CommunityFrg extends BaseFragment implements DialogM.DialogExitListen{

    @ViewInject(R.id.img_l)
    ImageView img_l;
    @ViewInject(R.id.img_r)
    ImageView img_r;
    @ViewInject(R.id.tv_01)
    TextView tv_01;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.tl_7)
    SlidingTabLayout tabLayout_7;
    @ViewInject(R.id.tv_more)
    TextView tv_more;
    @ViewInject(R.id.linlay_top)
    LinearLayout linlay_top;
    /**
     * Page-level config parsed from page_model3.json; initTop reads its styling keys such as
     * web_bg and img_l_h.
     */
    private Map<String, String> map;
    /**
     * mTitles[i] and mFragments at index i come from the same tab entry, so titles and pages line
     * up by position.
     */
    private String[] mTitles;
    /**
     * Options offered by DialogM; onActivityCreated shows the first entry's text, so at least one
     * entry is expected.
     */
    private ArrayList<Map<String, String>> list_text;
    private Handler handler = new Handler();   // 切换 tv_more 的延时
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_community;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // The "list" entries each carry a "text" title and a nested "list" JSON string that is
        // passed on unparsed to the child fragment.
        map = JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("page_model3.json", getActivity()));
        ArrayList<Map<String, String>> list_tl = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        list_text = JSONUtils.parseKeyAndValueToMapList(map.get("list_text"));
        mTitles = new String[list_tl.size()];
        for (int i = 0; i < list_tl.size(); i++) {
            mTitles[i] = list_tl.get(i).get("text");
            mFragments.add(CommunityDetalisFrg.getInstance(list_tl.get(i).get("list")));
        }
    }

    /**
     * Looks for the main entry whose web_url is "page_model_3" to read its webcover_b_h; if none
     * matches, w stays 0 and the first entry is used.
     */
    public void initTop() {
        Map<String, String> m = JSONUtils.parseKeyAndValueToMap(json);
        ArrayList<Map<String, String>> all = JSONUtils.parseKeyAndValueToMapList(m.get("main"));
        int w = 0;
        for (int i = 0; i < all.size(); i++) {
            if ("page_model_3".equals(all.get(i).get("web_url"))) {
                w = i;
                break;
            }
        }
        int coverh = Integer.parseInt(all.get(w).get("webcover_b_h"));
        int bottomh = Integer.parseInt(m.get("bottom_h"));
        // With bottom_h 120 and webcover_b_h 100 the padding is 20; if the cover is taller, say
        // 150, the difference is negative and the full bottom_h of 120 is used instead, each then
        // scaled by screen height.
        int padding = bottomh - coverh;
        if (padding < 0)
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(bottomh));
        else
            linlay_top.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(padding));
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) relay_01.getLayoutParams();
        ll.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(ll);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));

        // A value not starting with http is a local resource name and is applied only when
        // non-empty; an http value is loaded as a remote image.
        String url = map.get("web_img_r");
        if (!url.startsWith("http")) {
            if (!TextUtils.isEmpty(url))
                img_r.setImageResource(StringUtils.getImageResourceId(url));
        } else
            ImagesUtils.disImg2(getActivity(), url, img_r);
        String url1 = map.get("web_img_l");
        if (!url1.startsWith("http")) {
            if (!TextUtils.isEmpty(url1))
                img_l.setImageResource(StringUtils.getImageResourceId(url1));
        } else
            ImagesUtils.disImg2(getActivity(), url1, img_l);
        // Width and height both use the height-based scale of the same size value, so each icon
        // stays square on any screen shape.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) img_l.getLayoutParams();
        rl.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        rl.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_l_h")));
        img_l.setLayoutParams(rl);
        RelativeLayout.LayoutParams rl1 = (RelativeLayout.LayoutParams) img_r.getLayoutParams();
        rl1.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        rl1.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("img_r_h")));
        img_r.setLayoutParams(rl1);

        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        // The size is given in raw pixels, scaled from web_text_size by screen width.
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));

        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));
    }

    /**
     * xUtils routes clicks on these ids here; relay_01 has no case, so its clicks do nothing.
     */
    @Event({R.id.img_r, R.id.tv_more, R.id.img_l, R.id.relay_01})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.img_r:
                // Without a login both icons open LoginAty and return before reaching their own
                // target.
                if (!Config.isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                startActivity(ReleaseAty.class);
                break;
            case R.id.img_l:
                if (!Config.isLogin()) {
                    startActivity(LoginAty.class);
                    return;
                }
                ((MainAty) getActivity()).toMine();
                break;
            case R.id.tv_more:
                // Passing this as the listener makes the dialog's chosen text come back through
                // call.
                DialogM dialogM = new DialogM(getActivity(), this, list_text);
                initBottomDialog(dialogM);
                dialogM.show();
                break;
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTop();
        // The first option becomes the initial label, which call later compares against.
        tv_more.setText(list_text.get(0).get("text"));
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(adapter);
        tabLayout_7.setViewPager(vp, mTitles);
        tabLayout_7.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager to the matching page.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    public void initBottomDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending label change so its Runnable does not touch tv_more or the progress
        // dialog after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void call(String text) {
        // Choosing the text already shown returns at once, with no progress dialog.
        if (text.equals(tv_more.getText().toString()))
            return;
        Random random = new Random();
        // Same 500..5000 ms range as the detail list's refresh: nextInt(5000) modulo 4501, plus
        // 500.
        int m = random.nextInt(5000) % (5000 - 500 + 1) + 500;
        startProgressDialog();
        // The label update and stopProgressDialog run together once the delay ends.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_more.setText(text);
                stopProgressDialog();
            }
        }, m);
    }

    /**
     * Returns the fragments prebuilt in initView by position instead of creating new ones, with
     * titles taken from mTitles.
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
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
