/*
 * Builds a home page from two bundled JSON files: title bar styling comes from the "main" entry of
 * sideslip_model.json picked by Constant.index, while the banner pager, a horizontal strip, an
 * icon grid and the pull-to-refresh colors come from page_model.json. initView fills map_data and
 * onActivityCreated does the rest: it styles the title bar, parses the page JSON into the shared
 * list fields, then attaches the pager and both RecyclerViews through init2. The two inner
 * adapters read those outer fields directly on every call, so the fields must be filled before
 * init2 attaches them. Tapping a strip or icon item with a non-empty url opens MyWeb with that
 * item's web page settings.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.loopviewpager.CircleIndicator;
import co.telnofen.bxsdkdemo.ui.loopviewpager.LoopViewPager;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.config.AutoLayoutConifg;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class cHomeSlipFrg extends BaseFragment {

    @ViewInject(R.id.relay_01)
    RelativeLayout relay_01;
    @ViewInject(R.id.relay_cehua)
    RelativeLayout relay_cehua;
    @ViewInject(R.id.item_indicator)
    CircleIndicator item_indicator;
    @ViewInject(R.id.item_viewpager)
    LoopViewPager item_viewpager;
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;
    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;
    @ViewInject(R.id.in_tv_title)
    TextView in_tv_title;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Icon grid entries from the "icon" array; GoldRecyclerAdapter2 uses it for both item count
     * and binding, so it must hold the parsed array before init2 attaches that adapter.
     */
    private ArrayList<Map<String, String>> list;
    /**
     * Banner pager entries from the "banner" array, handed to HomeBannerAdapter in
     * onActivityCreated.
     */
    private ArrayList<Map<String, String>> banner_list;
    /**
     * Horizontal strip entries from the "horizontal_banner" array; its size also decides each
     * strip item's width in GoldRecyclerAdapter.
     */
    private ArrayList<Map<String, String>> horizontal_banner_list;
    /**
     * Top-level keys of page_model.json; "icon_column_num" is read here both to build the grid in
     * init2 and again on every icon bind.
     */
    private Map<String, String> map;
    /**
     * Values are strings such as "web_t_h" or "web_tex_bg", parsed to numbers or colors only when
     * titleBarIsCover applies them.
     */
    private Map<String, String> map_data;                  // WebTitle Map

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_slipe;
    }

    @Override
    protected void initView() {
        // Empty lists so the fields are never null before onActivityCreated replaces them with
        // parsed data.
        list = new ArrayList<>();
        banner_list = new ArrayList<>();
        horizontal_banner_list = new ArrayList<>();

        /* WebTitle MAP */
        String slid_json = StringUtils.getJson("sideslip_model.json", getActivity());
        Map<String, String> map_slid = JSONUtils.parseKeyAndValueToMap(slid_json);
        ArrayList<Map<String, String>> data = JSONUtils.parseKeyAndValueToMapList(map_slid.get("main"));
        // Constant.index must lie within the "main" array, otherwise ArrayList.get throws
        // IndexOutOfBoundsException.
        map_data = data.get(Constant.index);
    }

    /**
     * 当标题栏悬浮的时候。
     */
    public void titleBarIsCover() {
        // Needs map_data from initView; the numeric and color strings below throw
        // NumberFormatException or IllegalArgumentException when missing or malformed.
        relay_cehua.setVisibility(View.VISIBLE);
        int web_t_h = Integer.parseInt(map_data.get("web_t_h"));
        // The cast holds only while relay_01 sits inside a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) relay_01.getLayoutParams();   // 取标题栏当前的布局参数
        // web_t_h is in design units; AutoUtils scales it against screen height before it becomes
        // the pixel height.
        linearParams.height = AutoUtils.getPercentHeightSize(web_t_h); //设置标题栏的高度
        relay_01.setLayoutParams(linearParams);
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB".
        relay_01.setBackgroundColor(Color.parseColor(map_data.get("web_tex_bg")));        // 标题栏的背景颜色
        in_tv_title.setTextColor(Color.parseColor(map_data.get("web_text_color"))); // 标题栏TXT的色值
        int text_size = Integer.parseInt(map_data.get("web_text_size")); //标题栏TXT的大小
        // Size is given in raw pixels after scaling by screen width, so the title text grows or
        // shrinks with the display width.
        in_tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(text_size));
        in_tv_title.setText(map_data.get("text"));            // 标题栏TXT
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the page JSON is read, so the title bar is styled even if later parsing
        // fails.
        titleBarIsCover();
        // The cast means this fragment works only when hosted by Main2Aty; any other host throws
        // ClassCastException on tap.
        relay_cehua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Main2Aty) getActivity()).openDraw();
            }
        });
        String json = StringUtils.getJson("page_model.json", getContext());
        // map must be assigned before init2, which reads "icon_column_num" from it.
        map = JSONUtils.parseKeyAndValueToMap(json);
        banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("banner"));
        horizontal_banner_list = JSONUtils.parseKeyAndValueToMapList(map.get("horizontal_banner"));
        // Reassigns list before init2 creates GoldRecyclerAdapter2, so the grid's first count
        // comes from the parsed icons.
        list = JSONUtils.parseKeyAndValueToMapList(map.get("icon"));
        HomeBannerAdapter adapter = new HomeBannerAdapter((BaseActivity) getActivity());
        adapter.setBannerData(banner_list);
        item_viewpager.setAdapter(adapter);
        item_viewpager.setLooperPic(true);
        item_indicator.setViewPager(item_viewpager);
        // Called only after map, list and horizontal_banner_list hold parsed data, since both
        // adapters read them.
        init2();

        ArrayList<Map<String, String>> refresh_bg_list = JSONUtils.parseKeyAndValueToMapList(map.get("refresh_bg"));
        // Only 1 to 4 "refresh_bg" entries are applied; for 0 or 5 entries no case matches and the
        // spinner keeps its default colors.
        switch (refresh_bg_list.size()) {
            case 1:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")));
                break;
            case 2:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")), Color.parseColor(refresh_bg_list.get(1).get("color")));
                break;
            case 3:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")), Color.parseColor(refresh_bg_list.get(1).get("color")), Color.parseColor(refresh_bg_list.get(2).get("color")));
                break;
            case 4:
                swipeRefreshLayout.setColorSchemeColors(Color.parseColor(refresh_bg_list.get(0).get("color")), Color.parseColor(refresh_bg_list.get(1).get("color")),
                        Color.parseColor(refresh_bg_list.get(2).get("color")), Color.parseColor(refresh_bg_list.get(3).get("color")));
                break;
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded on pull; the spinner just stops after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);// 2秒后结束刷新
                    }
                }, 2000);
            }
        });
    }

    /**
     * Sets up the horizontal strip and the icon grid; depends on map and the lists already being
     * parsed.
     */
    public void init2() {
        //设置 layoutManager  横着
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        //设置 Adapter
        GoldRecyclerAdapter adapter = new GoldRecyclerAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        // Allowed because item count changes do not resize the RecyclerView itself.
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);      //两个 recyclerview 嵌套
        //设置 layoutManager  网格
        GridLayoutManager layoutManager2 = new GridLayoutManager(getActivity(), Integer.parseInt(map.get("icon_column_num")));
        recyclerview2.setLayoutManager(layoutManager2);
        //设置 Adapter
        GoldRecyclerAdapter2 adapter2 = new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(adapter2);
        recyclerview2.setHasFixedSize(true);
        recyclerview2.setNestedScrollingEnabled(false);      //两个 recyclerview 嵌套
    }

    @Override
    public void initPresenter() {

    }

    /**
     * recy_header
     */
    public class GoldRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter for the horizontal strip; it reads the outer horizontal_banner_list on each call
         * instead of keeping its own copy.
         */
        private LayoutInflater inflater;

        public GoldRecyclerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so RecyclerView can add the item view itself.
            View view = inflater.inflate(R.layout.item_horizontal_banner, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder fViewHolder = (fGoldViewHolder) holder;

            /*      设置图片的宽高 banner 多个一屏显示     横向              */
            int num = horizontal_banner_list.size();
            // Fewer than five items share the screen width evenly, e.g. 1080 px across 3 items
            // gives 360 px each; five or more get a fixed 250-unit width and the strip scrolls.
            if (num < 5) {
                int width = (AutoLayoutConifg.getInstance().getScreenWidth() / num); //设置图片的宽高
                RelativeLayout.LayoutParams relayParams1 = (RelativeLayout.LayoutParams) fViewHolder.relay_01.getLayoutParams();
                relayParams1.width = width;
                fViewHolder.relay_01.setLayoutParams(relayParams1);
            } else {
                RelativeLayout.LayoutParams relayParams1 = (RelativeLayout.LayoutParams) fViewHolder.relay_01.getLayoutParams();
                relayParams1.width = AutoUtils.getPercentHeightSize(250);
                fViewHolder.relay_01.setLayoutParams(relayParams1);
            }
            fViewHolder.tv_title.setText(horizontal_banner_list.get(position).get("title"));
            String img = horizontal_banner_list.get(position).get("name");
            // A name without an "http" prefix is treated as a drawable resource name; a missing
            // name throws NullPointerException here.
            if (!img.startsWith("http")) {
                fViewHolder.imgv.setImageResource(StringUtils.getImageResourceId(horizontal_banner_list.get(position).get("name")));
            } else {              // 网络图片
                ImagesUtils.disImg2(getActivity(), img, fViewHolder.imgv);
            }

            /**
             *      实例点击事件
             */
            fViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or missing url makes the tap do nothing.
                    if (TextUtils.isEmpty(horizontal_banner_list.get(position).get("url"))) return;
                    Bundle bundle = new Bundle();
                    // position is the index captured at bind time, so the click reads that same
                    // entry of horizontal_banner_list.
                    bundle.putString("url", (horizontal_banner_list.get(position).get("url")));
                    bundle.putString("title", (horizontal_banner_list.get(position).get("title")));
                    // These web page keys are copied as plain strings; absent keys go in as null.
                    bundle.putString("webcover_h", (horizontal_banner_list.get(position).get("webcover_h")));           //  Web Page
                    bundle.putString("webtitle_h", (horizontal_banner_list.get(position).get("webtitle_h")));           //  Web Page
                    bundle.putString("text_size", (horizontal_banner_list.get(position).get("text_size")));             //  Web Page
                    bundle.putString("text_color", (horizontal_banner_list.get(position).get("text_color")));           //  Web Page
                    bundle.putString("text_bg", (horizontal_banner_list.get(position).get("text_bg")));                 //  Web Page
                    startActivity(MyWeb.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontal_banner_list.size();
        }

        class fGoldViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.relay_01)
            RelativeLayout relay_01;
            @ViewInject(R.id.imgv)
            ImageView imgv;
            @ViewInject(R.id.tv_title)
            TextView tv_title;

            public fGoldViewHolder(View view) {
                super(view);
                // Injection must run before autoSize so the holder fields are set; autoSize then
                // rescales the inflated view to the screen.
                x.view().inject(this, view);
                AutoUtils.autoSize(view);
            }
        }
    }

    /**
     * icon
     */
    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Adapter for the icon grid; like the strip adapter it reads the outer list and map
         * directly.
         */
        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_icon, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder fViewHolder = (fGoldViewHolder) holder;

            /*      设置图片的宽高        */
            RelativeLayout.LayoutParams relayParams = (RelativeLayout.LayoutParams) fViewHolder.imgv.getLayoutParams();
            // Height and width are both scaled by screen height, so img_h and img_w keep their
            // ratio, e.g. 100 and 100 stay square.
            relayParams.height = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_h")));
            relayParams.width = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("img_w")));
            fViewHolder.imgv.setLayoutParams(relayParams);
            fViewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));
            ViewGroup.LayoutParams para = fViewHolder.item.getLayoutParams();
            // item_h sets the whole cell height; like img_h and img_w it must be a numeric string
            // or parseInt throws.
            para.height = AutoUtils.getPercentHeightSize(Integer.parseInt(list.get(position).get("item_h"))); //设置条目的高度
            fViewHolder.item.setLayoutParams(para);

            String img = list.get(position).get("name");
            // Network names load through ImagesUtils; any other name is resolved as a local
            // drawable.
            if (!img.startsWith("http")) {
                fViewHolder.imgv.setImageResource(StringUtils.getImageResourceId(list.get(position).get("name")));
            } else {              // 网络图片
                ImagesUtils.disImg2(getActivity(), img, fViewHolder.imgv);
            }

            // The extra image imgv_01 appears only in the single-column layout; with two or more
            // columns it is removed from layout.
            if (map.get("icon_column_num").equals("1")) {
                fViewHolder.imgv_01.setVisibility(View.VISIBLE);
            } else {
                fViewHolder.imgv_01.setVisibility(View.GONE);
            }
            fViewHolder.tv_title.setText(list.get(position).get("title"));
            // Rows without "content" hide the second text line entirely instead of leaving it
            // blank.
            if (!TextUtils.isEmpty(list.get(position).get("content"))) {
                fViewHolder.tv_content.setVisibility(View.VISIBLE);
                fViewHolder.tv_content.setText(list.get(position).get("content"));
            } else
                fViewHolder.tv_content.setVisibility(View.GONE);

            /**
             *      实例点击事件
             */
            fViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without a url are not clickable in effect; the tap returns before
                    // building the bundle.
                    if (TextUtils.isEmpty(list.get(position).get("url")))
                        return;
                    Bundle bundle = new Bundle();
                    bundle.putString("url", (list.get(position).get("url")));
                    bundle.putString("title", (list.get(position).get("title")));
                    bundle.putString("webcover_h", (list.get(position).get("webcover_h")));           //  Web Page
                    bundle.putString("webtitle_h", (list.get(position).get("webtitle_h")));           //  Web Page
                    bundle.putString("text_size", (list.get(position).get("text_size")));             //  Web Page
                    bundle.putString("text_color", (list.get(position).get("text_color")));           //  Web Page
                    bundle.putString("text_bg", (list.get(position).get("text_bg")));                 //  Web Page
                    startActivity(MyWeb.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * A separate holder from the strip adapter's class of the same name, bound to item_icon's
         * views.
         */
        class fGoldViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.item)
            RelativeLayout item;
            @ViewInject(R.id.imgv)
            ImageView imgv;

            @ViewInject(R.id.imgv_01)
            ImageView imgv_01;
            @ViewInject(R.id.tv_title)
            TextView tv_title;
            @ViewInject(R.id.tv_content)
            TextView tv_content;

            public fGoldViewHolder(View view) {
                super(view);
                x.view().inject(this, view);
                AutoUtils.autoSize(view);
            }
        }
    }
}
