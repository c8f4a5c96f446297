/*
 * Builds a tabbed screen of web pages from a page_model2_2.json configuration: a title bar with
 * two images, a sliding tab strip, and a ViewPager with one detail fragment per list entry.
 * initView parses the configuration and creates every detail fragment up front; onActivityCreated
 * styles the header through initTop and then binds the pager and tabs to those fragments. Tapping
 * the right image spins it for a random time, and the animation used for that exists only once
 * initTop has run.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_2_2;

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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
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

public class cHomeModel2_2Frg extends BaseFragment {
    @ViewInject(R.id.tl_7)
    SlidingTabLayout tabLayout_7;
    @ViewInject(R.id.img_r)
    ImageView img_r;
    @ViewInject(R.id.img_l)
    ImageView img_l;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.tv_01)
    TextView tv_01;

    /**
     * Filled once in initView and served unchanged by MyPagerAdapter, so its order sets the tab
     * order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Indexed in step with mFragments: mTitles[i] names the tab for mFragments.get(i).
     */
    private String[] mTitles;
    private Map<String, String> map;

    @Event(R.id.img_r)
    private void Click(View view) {
        if (view.getId() == R.id.img_r) {
            int anInt = new Random().nextInt(5000);
            int max = 4501;
            int min = 500;
            int s = anInt % max + min;
            startAnim();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopAnim();
                }
            }, s);
        }
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode2;
    }

    @Override
    protected void initView() {
        map = JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("page_model2_2.json", getActivity()));
        // Header height passed to each detail page, the title bar plus the tab strip, so it can
        // shift its WebView below both.
        int h = Integer.parseInt(map.get("web_t_h")) + Integer.parseInt(map.get("tl_h"));
        ArrayList<Map<String, String>> mapList = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        mTitles = new String[mapList.size()];
        for (int i = 0; i < mapList.size(); i++) {
            Map<String, String> stringStringMap = mapList.get(i);
            mTitles[i] = stringStringMap.get("text");
            // Each list entry's keys and values are copied into parallel arrays in a single pass
            // over keySet, which keeps each index paired.
            String[] strValue = new String[stringStringMap.size()];
            String[] strKey = new String[stringStringMap.size()];
            int jj = 0;
            for (String key : stringStringMap.keySet()) {
                strValue[jj] = stringStringMap.get(key);
                strKey[jj] = key;
                jj++;
            }
            mFragments.add(cHomeModel2_2DetailsFrg.getInstance(strKey, strValue,h));
        }
    }

    /**
     * Every numeric and colour key it reads must be present and well formed, because
     * Integer.parseInt and Color.parseColor throw otherwise.
     */
    public void initTop() {
        RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        lp7.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(lp7);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));
        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));
        tabLayout_7.setBackgroundColor(Color.parseColor(map.get("tl_bg")));
        tabLayout_7.setTextsize(AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("tl_text_size"))));

        RelativeLayout.LayoutParams lp_tl= (RelativeLayout.LayoutParams) tabLayout_7.getLayoutParams();
        lp_tl.height=AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("tl_h")));
        tabLayout_7.setLayoutParams(lp_tl);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        String img_l_one = map.get("web_img_l");
        // Values starting with http are loaded from the network through ImagesUtils, and any other
        // non-empty value is treated as a drawable resource name.
        if (img_l_one.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), img_l_one, img_l);
        } else {
            if (!TextUtils.isEmpty(img_l_one)) {
                img_l.setImageResource(StringUtils.getImageResourceId(img_l_one));
            }
        }
        RelativeLayout.LayoutParams lp3_1 = (RelativeLayout.LayoutParams) img_l.getLayoutParams();
        lp3_1.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_l_h")));
        lp3_1.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_l_w")));
        img_l.setLayoutParams(lp3_1);

        String img_r_one = map.get("web_img_r");
        if (img_r_one.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), img_r_one, img_r);
        } else {
            if (!TextUtils.isEmpty(img_r_one)) {
                img_r.setImageResource(StringUtils.getImageResourceId(img_r_one));
            }
        }
        RelativeLayout.LayoutParams lp3_2 = (RelativeLayout.LayoutParams) img_r.getLayoutParams();
        lp3_2.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_r_h")));
        lp3_2.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_r_w")));
        img_r.setLayoutParams(lp3_2);
        // Loading the animation here enables startAnim and stopAnim, which both do nothing while
        // it is null.
        mRefreshAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_rotate_refresh);

    }

    public void stopAnim() {
        // the animation is loaded in initTop
        if (mRefreshAnim == null) {
            return;
        }
        mRefreshAnim.reset();
        img_r.clearAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopAnim();
    }

    public void startAnim() {
        if (mRefreshAnim == null) {
            return;
        }
        mRefreshAnim.reset();
        img_r.clearAnimation();
        img_r.startAnimation(mRefreshAnim);
    }

    private Animation mRefreshAnim;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initTop runs first so the header is sized and the animation is loaded before the tabs
        // become usable.
        initTop();
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // A limit equal to the page count keeps every detail fragment alive, so their WebViews are
        // not reloaded when the user switches tabs.
        vp.setOffscreenPageLimit(mFragments.size());
        tabLayout_7.setViewPager(vp, mTitles);
        tabLayout_7.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Serves the fragments already built in initView instead of creating pages on demand, with
     * titles taken from mTitles at the same index.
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
        public CharSequence getPageTitle(int p) {
            return mTitles[p];
        }

        @Override
        public Fragment getItem(int p) {
            return mFragments.get(p);
        }
    }
}
