/*
 * Builds a home page whose content comes from two bundled JSON files: app.json supplies layout
 * heights, and page_model.json supplies banner pages, a horizontal strip, an icon grid and refresh
 * colors. initView loads app.json. onActivityCreated then pads the swipe layout, parses
 * page_model.json into the shared list fields, wires the looping pager and calls init2 to attach
 * the two inner adapters. Both adapters read the fragment's lists and map directly by position, so
 * those must be filled before init2 runs. Tapping an entry that has a url opens MyWeb with that
 * entry's display settings in a Bundle. Pulling to refresh only shows the spinner for a random
 * delay.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.loopviewpager.CircleIndicator;
import co.telnofen.bxsdkdemo.ui.loopviewpager.LoopViewPager;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class cHomeFrg extends BaseFragment {

    @ViewInject(R.id.item_viewpager)
    LoopViewPager item_viewpager;

    @ViewInject(R.id.item_indicator)
    CircleIndicator item_indicator;

    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;

    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;

    /**
     * Banner pages shown in the looping pager, taken from page_model.json "banner".
     */
    private ArrayList<Map<String, String>> banner_list;
    /**
     * Entries of the horizontal strip, read by position in GoldRecyclerAdapter.
     */
    private ArrayList<Map<String, String>> horizontal_banner_list;
    /**
     * Icon grid entries from page_model.json "icon", read by position in GoldRecyclerAdapter2.
     */
    private ArrayList<Map<String, String>> list;
    /**
     * Entries of app.json "main"; initTop searches them for the one whose web_url is "page_model".
     */
    private ArrayList<Map<String, String>> list_main;

    /**
     * Parsed page_model.json; its "icon_column_num" is read both by init2 and by every icon bind.
     */
    private Map<String, String> map;
    /**
     * Parsed app.json, kept so initTop can read "bottom_h".
     */
    private Map<String, String> maps;

    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        // These empty lists are replaced by parsed lists in onActivityCreated.
        list = new ArrayList<>();
        banner_list = new ArrayList<>();
        horizontal_banner_list = new ArrayList<>();

        // initTop depends on maps and list_main being set here before it runs.
        maps = JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("app.json", getActivity()));
        list_main = JSONUtils.parseKeyAndValueToMapList(maps.get("main"));
    }


    /**
     * Pads the bottom of the swipe layout so the content clears the bottom area.
     */
    public void initTop() {
        // If no entry matches, a stays 0 and the first entry of list_main is used; an empty
        // list_main makes the get below throw.
        int a = 0;
        for (int i = 0; i < list_main.size(); i++) {
            if ("page_model".equals(list_main.get(i).get("web_url"))) {
                a = i;
                break;
            }
        }

        // Integer.parseInt throws NumberFormatException when a key is missing or not numeric.
        int c_h = Integer.parseInt(list_main.get(a).get("webcover_b_h"));
        int b_h = Integer.parseInt(maps.get("bottom_h"));

        // Example: bottom_h 120 and webcover_b_h 20 give w = 100, so the padding is 100 scaled
        // design units. With webcover_b_h 150, w is -30, and the full 120 is used instead.
        int w = b_h - c_h;
        if (w < 0) {
            swipeRefreshLayout.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(b_h));
        } else {
            swipeRefreshLayout.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(w));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before page_model.json is parsed because it needs only app.json data.
        initTop();

        // map must be set before init2 and before any icon bind, since both read "icon_column_num"
        // from it.
        map = JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("page_model.json", getContext()));
        banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("banner"));
        horizontal_banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("horizontal_banner"));

        list = JSONUtils.parseKeyAndValueToMapList(map.get("icon"));

        //设置轮播图
        HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter((BaseActivity) getActivity());
        homeBannerAdapter.setBannerData(banner_list);
        item_viewpager.setAdapter(homeBannerAdapter);
        item_viewpager.setLooperPic(true);
        // The indicator is bound after the adapter is attached, so it follows the pages built from
        // banner_list.
        item_indicator.setViewPager(item_viewpager);


        // Called only after list and horizontal_banner_list are filled, because the adapters it
        // creates read those fields directly.
        init2();


        ArrayList<Map<String, String>> list_rgb = JSONUtils.parseKeyAndValueToMapList(map.get("refresh_bg"));
        // Only 1 to 4 colors are applied; an empty list or more than four entries leaves the
        // default scheme. Color.parseColor throws IllegalArgumentException on an unrecognised
        // color string.
        switch (list_rgb.size()) {
            case 1:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(list_rgb.get(0).get("color")));
                break;
            case 2:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(list_rgb.get(0).get("color")), Color.parseColor(list_rgb.get(1).get("color")));
                break;
            case 3:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(list_rgb.get(0).get("color")), Color.parseColor(list_rgb.get(1).get("color")), Color.parseColor(list_rgb.get(2).get("color")));
                break;
            case 4:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(list_rgb.get(0).get("color")), Color.parseColor(list_rgb.get(1).get("color")), Color.parseColor(list_rgb.get(2).get("color")), Color.parseColor(list_rgb.get(3).get("color")));
                break;
        }


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                Random random = new Random();
                // nextInt(5000) yields 0..4999, the modulo by 4501 folds 4501..4999 back to
                // 0..498, and adding 500 gives a delay of 500..4999 ms. Example: 4700 % 4501 =
                // 199, so the delay is 699 ms.
                int time = random.nextInt(5000) % (5000 - 500 + 1) + 500;

                //停顿几秒后隐藏刷新动画
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, time);

            }
        });

    }


    /**
     * Sets up the horizontal strip and the icon grid; the grid's column count comes from
     * page_model.json.
     */
    public void init2() {
        // 横滑
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GoldRecyclerAdapter homeVerticalBannerAdapter = new GoldRecyclerAdapter(getActivity());
        recyclerview.setAdapter(homeVerticalBannerAdapter);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);

        // 图标列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), Integer.parseInt(map.get("icon_column_num")));
        recyclerview2.setLayoutManager(gridLayoutManager);
        GoldRecyclerAdapter2 goldRecyclerAdapter = new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(goldRecyclerAdapter);
        recyclerview2.setHasFixedSize(true);
        recyclerview2.setNestedScrollingEnabled(false);

    }

    /**
     * Icon的RecyclerView
     */
    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context mContext) {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = inflater.inflate(R.layout.item_icon, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final fGoldViewHolder viewHolder = (fGoldViewHolder) holder;


            RelativeLayout.LayoutParams imgvparams = (RelativeLayout.LayoutParams) viewHolder.imgv.getLayoutParams();
            // Width and height both go through getPercentHeightSize, so both are scaled by the
            // same factor and the icon keeps the img_w to img_h ratio from the JSON.
            imgvparams.height = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_h")));
            imgvparams.width = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_w")));
            viewHolder.imgv.setLayoutParams(imgvparams);

            viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));
            ViewGroup.LayoutParams itemlayoutparams = viewHolder.item.getLayoutParams();
            itemlayoutparams.height = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("item_h")));
            viewHolder.item.setLayoutParams(itemlayoutparams);


            // A name starting with "http" is loaded remotely through ImagesUtils.disImg2; any
            // other name is resolved to a drawable id.
            String imgvUrl = list.get(position).get("name");
            if (!imgvUrl.startsWith("http")) {
                viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));
            } else {
                ImagesUtils.disImg2(getActivity(), imgvUrl, viewHolder.imgv);
            }

            // The extra image imgv_01 is shown only when the grid has a single column.
            if (map.get("icon_column_num").equals("1")) {
                viewHolder.imgv_01.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgv_01.setVisibility(View.GONE);
            }

            viewHolder.tv_title.setText(list.get(position).get("title"));
            // The content line is hidden when the value is null or empty, so entries without
            // content collapse to the title.
            if (!TextUtils.isEmpty(list.get(position).get("content"))) {
                viewHolder.tv_content.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(list.get(position).get("content"));
            } else {
                viewHolder.tv_content.setVisibility(View.GONE);
            }

            // The listener captures the bind-time position. An entry with an absent or empty url
            // does nothing when tapped.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (TextUtils.isEmpty(list.get(position).get("url"))) {
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        // Each value is copied as a string and may be null when the entry lacks
                        // that key. MyWeb is opened through the BaseFragment startActivity helper.
                        bundle.putString("url", list.get(position).get("url"));
                        bundle.putString("title", list.get(position).get("title"));

                        bundle.putString("webcover_h", list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h", list.get(position).get("webtitle_h"));
                        bundle.putString("text_size", list.get(position).get("text_size"));
                        bundle.putString("text_color", list.get(position).get("text_color"));
                        bundle.putString("text_bg", list.get(position).get("text_bg"));

                        startActivity(MyWeb.class, bundle);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the icon entries that onActivityCreated placed in list.
            return list.size();
        }


        class fGoldViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.item)
            RelativeLayout item;

            @ViewInject(R.id.tv_title)
            TextView tv_title;

            @ViewInject(R.id.tv_content)
            TextView tv_content;

            @ViewInject(R.id.imgv_01)
            ImageView imgv_01;

            @ViewInject(R.id.imgv)
            ImageView imgv;

            public fGoldViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
                AutoUtils.autoSize(itemView);

            }
        }
    }


    /**
     * 滚动的RecyclerView
     */
    public class GoldRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private LayoutInflater inflater;

        public GoldRecyclerAdapter(Context mContext) {
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            View view = inflater.inflate(R.layout.item_horizontal_banner, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            fGoldViewHolder viewHolder = (fGoldViewHolder) holder;

            // size is at least 1 here, because binds happen only when getItemCount is positive, so
            // the division cannot be by zero.
            int size = horizontal_banner_list.size();
            // With fewer than five entries each item gets an equal share of the screen width, so
            // the strip exactly fills it. Example: a 1080-pixel screen and 3 entries give 360
            // pixels each. From five entries up, each item is a fixed 250 scaled units wide and
            // the strip scrolls.
            if (size < 5) {
                int w = AutoLayoutConifg.getInstance().getScreenWidth();
                int ww = w / size;
                RelativeLayout.LayoutParams imgvparams = (RelativeLayout.LayoutParams) viewHolder.relay_01.getLayoutParams();
                imgvparams.width = ww;
                viewHolder.relay_01.setLayoutParams(imgvparams);
            } else {
                RelativeLayout.LayoutParams imgvparams = (RelativeLayout.LayoutParams) viewHolder.relay_01.getLayoutParams();
                imgvparams.width = AutoUtils.getPercentHeightSize(250);
                viewHolder.relay_01.setLayoutParams(imgvparams);
            }


            viewHolder.tv_title.setText(horizontal_banner_list.get(position).get("title"));
            // Uses the same rule as the icon grid: an "http" prefix means a remote image, and
            // anything else is a drawable name.
            String imgvUrl = horizontal_banner_list.get(position).get("name");
            if (!imgvUrl.startsWith("http")) {
                viewHolder.imgv.setImageResource(StringUtils.getImageResourceId(horizontal_banner_list.get(position).get("name")));
            } else {
                ImagesUtils.disImg2(getActivity(), imgvUrl, viewHolder.imgv);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Entries without a url are not clickable in effect. The others pass the same
                    // bundle keys to MyWeb as the icon grid does.
                    if (TextUtils.isEmpty(horizontal_banner_list.get(position).get("url"))) {
                        return;
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", horizontal_banner_list.get(position).get("url"));
                        bundle.putString("title", horizontal_banner_list.get(position).get("title"));

                        bundle.putString("webcover_h", horizontal_banner_list.get(position).get("webcover_h"));
                        bundle.putString("webtitle_h", horizontal_banner_list.get(position).get("webtitle_h"));
                        bundle.putString("text_size", horizontal_banner_list.get(position).get("text_size"));
                        bundle.putString("text_color", horizontal_banner_list.get(position).get("text_color"));
                        bundle.putString("text_bg", horizontal_banner_list.get(position).get("text_bg"));

                        startActivity(MyWeb.class, bundle);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return horizontal_banner_list.size();
        }


        /**
         * Binds relay_01, tv_title and imgv from item_horizontal_banner and scales the item to the
         * screen.
         */
        class fGoldViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.relay_01)
            RelativeLayout relay_01;

            @ViewInject(R.id.tv_title)
            TextView tv_title;

            @ViewInject(R.id.imgv)
            ImageView imgv;

            public fGoldViewHolder(View itemView) {
                super(itemView);
                x.view().inject(this, itemView);
                AutoUtils.autoSize(itemView);

            }
        }
    }

}
