/*
 * Builds a tabbed page whose header, tab bar and pages are all configured from the bundled
 * "page_model4.json" asset. initView reads the asset into a flat string map and builds one title
 * and one detail fragment for each entry of its "list" array. onActivityCreated then styles the
 * header and tabs from that same map and binds a ViewPager to them. The map, titles and fragments
 * are filled in initView and read later by initTop and the adapter, so initView has to run first.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_4;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class cHomeModel5Frg extends BaseFragment {
    @ViewInject(R.id.vp)
    ViewPager vp;
    @ViewInject(R.id.tl_7)
    SlidingTabLayout tabLayout_7;
    @ViewInject(R.id.tv_01)
    TextView tv_01;
    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    private String[] mTitles;//标题
    /**
     * Index i here and in mTitles comes from the same JSON entry, so titles and pages stay paired
     * by position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();//碎片集合
    private Map<String, String> map;
    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode5;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        String json = StringUtils.getJson("page_model4.json", getActivity());
        map = JSONUtils.parseKeyAndValueToMap(json);
        Integer.parseInt(map.get("web_t_h"));
        Integer.parseInt(map.get("tl_h"));
        //提取标题内容
        ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("list"));
        mTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            mTitles[i] = list.get(i).get("text");
            mFragments.add(cHomeModel5DetailsFrg.getInstance(list.get(i).get("list")));
        }
    }

    public void initTop() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relay_01.getLayoutParams();
        // JSON sizes are in design units, so they are converted to screen pixels through the
        // AutoUtils percent helpers before use.
        params.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("web_t_h")));
        relay_01.setLayoutParams(params);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));

        tv_01.setText(map.get("web_text"));
        tv_01.setTextColor(Color.parseColor(map.get("web_text_color")));
        // COMPLEX_UNIT_PX is needed because AutoUtils already returns pixels; the default sp unit
        // would scale the size a second time.
        tv_01.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("web_text_size"))));



        tabLayout_7.setIndicatorColor(Color.parseColor(map.get("tl_indicator_color")));
        tabLayout_7.setTextSelectColor(Color.parseColor(map.get("tl_textSelectColor")));
        tabLayout_7.setTextUnselectColor(Color.parseColor(map.get("tl_textUnselectColor")));
        tabLayout_7.setBackgroundColor(Color.parseColor(map.get("tl_bg")));
        tabLayout_7.setTextsize(AutoUtils.getPercentWidthSize(Integer.parseInt(map.get("tl_text_size"))));
        // Unlike the other sizes, the underline height is passed through unscaled.
        tabLayout_7.setUnderlineHeight(Integer.parseInt(map.get("tl_underline_height")));
        tabLayout_7.setUnderlineColor(Color.parseColor(map.get("tl_underline_color")));
        // Only the string "1" turns on equal tab spacing; any other value turns it off, and a
        // missing key throws NullPointerException.
        if (map.get("tl_tab_space_equal").equals("1")){
            tabLayout_7.setTabSpaceEqual(true);
        }else{
            tabLayout_7.setTabSpaceEqual(false);
        }



        params = (RelativeLayout.LayoutParams) tabLayout_7.getLayoutParams();
        params.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("tl_h")));
        tabLayout_7.setLayoutParams(params);
        relay_01.setBackgroundColor(Color.parseColor(map.get("web_bg")));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTop();
        MyPagerAdapter mAdapter = new MyPagerAdapter(getChildFragmentManager());
        vp.setAdapter(mAdapter);
        // Keeping as many offscreen pages as there are tabs keeps every detail fragment alive
        // while swiping.
        vp.setOffscreenPageLimit(mFragments.size());//limit 不要去关闭它
        // Both the title array and the adapter count come from the same list, so the tab count
        // matches the page count.
        tabLayout_7.setViewPager(vp,mTitles);
        tabLayout_7.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tapping a tab moves the pager to that page. Reselecting a tab does nothing.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
    /**
     * Returns the fragments prebuilt in initView rather than creating new ones, so each position
     * always gets the same instance.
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
