/*
 * Builds a configurable header bar and a tabbed pager from the asset page_model2.json. initView
 * parses the JSON into a map and turns each element of its "list" array into one tab title and one
 * cHomeModel2DetailsFrg page. onActivityCreated then styles the header and tabs through initTop
 * and binds the ViewPager to the SlidingTabLayout. Tapping the right header image spins it for a
 * random 500 to 5000 ms. Numbers and colors are read from the JSON as strings and parsed where
 * they are used, so a missing or malformed entry throws at that point.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_2;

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
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class cHomeModel2Frg extends BaseFragment {
    @ViewInject(R.id.tl_7)
    SlidingTabLayout
              tabLayout_7;
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.img_l)
    ImageView img_l;
    @ViewInject(R.id.img_r)
    ImageView img_r;
    @ViewInject(R.id.tv_01)
    TextView  tv_01;
    @ViewInject(R.id.relay_01)
    RelativeLayout
            relay_01;
    /**
     * Parallel to mFragments: mTitles[i] labels the page mFragments.get(i).
     */
    private String[]  mTitles;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private Map<String, String> map;
    private Animation mRefreshAnim;

    @Event(R.id.img_r)
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.img_r:
                // Picks how long the spin lasts, in milliseconds.
                Random rand = new Random();
                int randNumber = rand.nextInt(5000);
                // nextInt gives 0..4999; the modulo folds 4501..4999 back to 0..498, so the result
                // is 0..4500 and the delay 500..5000. Example: 4700 % 4501 = 199, so the delay is
                // 699 ms.
                randNumber %= 4501;
                randNumber += 500;
                startAnim();

                // The stop is posted with a delay. If the fragment stops earlier, onStop has
                // already cleared the animation, and this call only repeats that.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopAnim();
                    }
                }, randNumber);

                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode2;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        String json = StringUtils.getJson("page_model2.json", getActivity());
        map = JSONUtils.parseKeyAndValueToMap(json);

        String t_h = map.get("web_t_h");
        String tl_h = map.get("tl_h");
        // Each page gets this combined header and tab height to work out its own top margin.
        int height = Integer.parseInt(t_h) + Integer.parseInt(tl_h);

        String list = map.get("list");
        List<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(list);
        mTitles = new String[maps.size()];
        for (int i = 0; i < maps.size(); i++) {

            Map<String, String> stringStringMap = maps.get(i);
            mTitles[i] = stringStringMap.get("text");

            // Both arrays are filled in the same loop, so keys and values stay aligned in whatever
            // order the map iterates.
            int size1 = stringStringMap.size();
            String[] mStrContent = new String[size1];
            String[] mStrKey = new String[size1];
            int k = 0;
            for (String s : stringStringMap.keySet()) {
                mStrContent[k] = stringStringMap.get(s);
                mStrKey[k] = s;
                k++;
            }

            // Pages are created once here and kept in mFragments; the adapter hands out these same
            // instances.
            mFragments.add(cHomeModel2DetailsFrg.getInstance(mStrKey,mStrContent , height));
        }
    }

    /**
     * Needs the injected views and the map from initView, so it is called from onActivityCreated.
     */
    public void initTop() {
        RelativeLayout.LayoutParams lp_0 = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        String t_h = map.get("web_t_h");
        // Design-unit sizes from the JSON are scaled to pixels through AutoUtils.
        lp_0.height = AutoUtils.getPercentHeightSize(Integer.parseInt(t_h));
        relay_01.setLayoutParams(lp_0);

        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));


        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));
        tabLayout_7.setBackgroundColor(Color.parseColor(map.get("tl_bg")));
        tabLayout_7.setTextsize(AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("tl_text_size"))));
        RelativeLayout.LayoutParams lp_tb = (RelativeLayout.LayoutParams) tabLayout_7.getLayoutParams();
        lp_tb.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("tl_h")));
        tabLayout_7.setLayoutParams(lp_tb);

        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
        String img_l_ = map.get("web_img_l");
        String img_r_ = map.get("web_img_r");
        // An http value is loaded from the network; otherwise it is treated as a drawable resource
        // name. An empty value leaves the image unchanged.
        if (img_l_.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), img_l_, img_l);
        } else {
            if (!TextUtils.isEmpty(img_l_)) {
                img_l.setImageResource(StringUtils.getImageResourceId(img_l_));
            }
        }
        RelativeLayout.LayoutParams lp_l = (RelativeLayout.LayoutParams) img_l.getLayoutParams();
        lp_l.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_l_h")));
        // Width is also scaled with the height percentage, so both sides scale along the same
        // axis.
        lp_l.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_l_w")));
        img_l.setLayoutParams(lp_l);


        if (img_r_.startsWith("http")) {
            ImagesUtils.disImg2(getActivity(), img_r_, img_r);
        } else {
            if (!TextUtils.isEmpty(img_r_)) {
                img_r.setImageResource(StringUtils.getImageResourceId(img_r_));
            }
        }
        RelativeLayout.LayoutParams lp_r = (RelativeLayout.LayoutParams) img_r.getLayoutParams();
        lp_r.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_r_h")));
        lp_r.width = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_img_r_w")));
        img_r.setLayoutParams(lp_r);

        // Loaded last; until this runs, startAnim and stopAnim return without doing anything.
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
        // Resetting and clearing first makes a tap during a spin restart it from the beginning.
        mRefreshAnim.reset();
        img_r.clearAnimation();
        img_r.startAnimation(mRefreshAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTop();
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // The offscreen limit equals the page count, so every page stays created and every WebView
        // loads up front.
        vp.setOffscreenPageLimit(mFragments.size());
        // mTitles must have one entry per adapter page.
        tabLayout_7.setViewPager(vp, mTitles);
        tabLayout_7.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the pager in step with tab taps; reselecting the current tab does nothing.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }


    /**
     * Returns the prebuilt fragments from mFragments by position instead of creating new ones in
     * getItem.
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

}
