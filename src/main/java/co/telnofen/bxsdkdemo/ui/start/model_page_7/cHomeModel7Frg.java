/*
 * Shows a one-column list of image tiles read from the asset file "page_model7.json". Tapping a
 * tile that has a non-empty url opens MyWeb, passing that tile's jump settings in a Bundle.
 * initView fills map_list from the asset, and maps and list_main from the base fragment's json.
 * onActivityCreated attaches the adapter and then calls initTop, which sets the list's bottom
 * padding from those parsed values. initTop therefore needs initView to have run first.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_7;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class cHomeModel7Frg extends BaseFragment {

    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;

    private Map<String, String> maps;
    private ArrayList<Map<String, String>> map_list;
    private ArrayList<Map<String, String>> list_main;

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode7;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("page_model7.json", getActivity()));
        String  list = stringStringMap.get("list");
        map_list = JSONUtils.parseKeyAndValueToMapList(list);
        // json is the app configuration held by the base fragment
        maps = JSONUtils.parseKeyAndValueToMap(json);
        list_main = JSONUtils.parseKeyAndValueToMapList(maps.get("main"));
    }
    public void initTop() {
        // pos stays 0 when no main entry has web_url "page_model_7", so the first entry's heights
        // are used. An empty list_main makes the get(pos) below throw.
        int pos = 0;
        for (int i = 0; i < list_main.size(); i++) {
            if ("page_model_7".equals(list_main.get(i).get("web_url"))) {
                pos = i;
                break;
            }
        }
        // Integer.parseInt throws NumberFormatException if the field is missing or not numeric.
        int webcover_b_h = Integer.parseInt(list_main.get(pos).get("webcover_b_h"));
        int bottom_h = Integer.parseInt(maps.get("bottom_h"));
        int margin = bottom_h - webcover_b_h;
        // The padding is bottom_h minus webcover_b_h, e.g. 120 - 40 = 80. When the difference is
        // negative, e.g. 40 - 120, the full bottom_h of 40 is used instead. Both values are scaled
        // with AutoUtils.getPercentHeightSize before use.
        if (margin < 0) {
            recyclerview.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(bottom_h));
        } else {
            recyclerview.setPadding(0, 0, 0, AutoUtils.getPercentHeightSize(margin));
        }
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A span count of 1 makes the grid lay out as a plain vertical list.
        GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 1);
        recyclerview.setLayoutManager(gridManager);
        GoldRecyclerAdapter2 adapter = new GoldRecyclerAdapter2(getActivity());
        recyclerview.setAdapter(adapter);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        initTop();
    }

    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_page_model_7, parent, false);
            return new fGoldViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder viewHolder = (fGoldViewHolder) holder;
            // img_url must be present, since startsWith is called on it directly.
            String img_url = map_list.get(position).get("img_url");
            // A value without an "http" prefix is treated as a drawable resource name. Anything
            // else is loaded remotely into a rounded image.
            if (!img_url.startsWith("http")) {
                int picRes = StringUtils.getImageResourceId(img_url);
                viewHolder.imgv_01.setImageResource(picRes);
            } else {
                ImagesUtils.disImgRound(getActivity(), img_url, viewHolder.imgv_01);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing or empty url leaves the tap without effect.
                    String url = map_list.get(position).get("url");
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // Each *_jump key of the tile is copied under a shorter bundle key, e.g.
                    // text_jump becomes title.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", map_list.get(position).get("url"));
                    bundle.putString("title", map_list.get(position).get("text_jump"));
                    bundle.putString("webcover_h", map_list.get(position).get("webcover_jump_h"));
                    bundle.putString("webtitle_h", map_list.get(position).get("webtitle_jump_h"));
                    bundle.putString("text_size", map_list.get(position).get("text_size_jump"));
                    bundle.putString("text_color", map_list.get(position).get("text_color_jump"));
                    bundle.putString("text_bg", map_list.get(position).get("text_bg_jump"));
                    startActivity(MyWeb.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count tracks map_list, so the list shows one row per entry of the asset's "list"
            // array.
            return map_list.size();
        }


        /**
         * The holder binds imgv_01 through xUtils injection and rescales the inflated row with
         * AutoUtils.
         */
        class fGoldViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.imgv_01)
            ImageView imgv_01;

            public fGoldViewHolder(View view) {
                super(view);
                x.view().inject(this, view);
                AutoUtils.autoSize(view);
            }
        }
    }
}
