/*
 * Shows a three-column grid of images from the bundled page_model6.json and pads its bottom using
 * values from the main configuration string json. initView loads both sources: the "list" entries
 * of the file become map_list, and the "main" entries of json become list_main, with the parsed
 * json kept in maps. onActivityCreated sets up the grid and then calls initTop, which reads
 * list_main and maps, so initView has to have run first. Each cell shows either a drawable
 * resource or a remote image. Tapping a cell that has a url opens MyWeb with that cell's jump
 * settings.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_6;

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

public class cHomeModel6Frg extends BaseFragment {
    @ViewInject(R.id.recyclerview)
    RecyclerView recyclerview;//列表
    /**
     * Grid cells, one map per image, read from the "list" entry of page_model6.json.
     */
    private ArrayList<Map<String, String>> map_list;
    /**
     * Parsed main configuration; initTop reads its "bottom_h" value.
     */
    private Map<String, String> maps;
    /**
     * Entries of the configuration's "main" array; initTop searches them for this page's settings.
     */
    private ArrayList<Map<String, String>> list_main;
    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode6;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        String pageJson = StringUtils.getJson("page_model6.json", getActivity());
        // This local maps holds page_model6.json and hides the field of the same name, which is
        // set from json below.
        Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(pageJson);
        //提取标题内容
        map_list = JSONUtils.parseKeyAndValueToMapList(maps.get("list"));
        // json is the main configuration provided by BaseFragment
        this.maps = JSONUtils.parseKeyAndValueToMap(json);
        list_main = JSONUtils.parseKeyAndValueToMapList(this.maps.get("main"));
    }

    public void initTop() {
        // Falls back to the first entry when no entry has web_url "page_model_6".
        int position = 0;
        for (int i = 0; i < list_main.size(); i++) {
            if ("page_model_6".equals(list_main.get(i).get("web_url"))) {
                position = i;
                break;
            }
        }
        // Both heights must be integer strings; Integer.parseInt throws NumberFormatException on
        // anything else, including null.
        int webcover_b_h = Integer.parseInt(list_main.get(position).get("webcover_b_h"));
        int bottom_h = Integer.parseInt(maps.get("bottom_h"));
        // The padding is bottom_h minus the cover height, or the full bottom_h when that
        // difference would be negative. For example, bottom_h 120 with webcover_b_h 40 pads 80,
        // and with 150 pads 120. The value is scaled by AutoUtils.getPercentHeightSize before it
        // is applied.
        if (bottom_h - webcover_b_h < 0 ){
            recyclerview.setPadding(0,0,0,AutoUtils.getPercentHeightSize(bottom_h));
        }else{
            recyclerview.setPadding(0,0,0,AutoUtils.getPercentHeightSize(bottom_h - webcover_b_h));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //请在此方法里编写除对组件添加监听事件，循环语句，判断语句以外的的业务逻辑代码

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);//设置布局样式
        recyclerview.setLayoutManager(layoutManager);
        GoldRecyclerAdapter2 adapter = new GoldRecyclerAdapter2(getActivity());
        recyclerview.setAdapter(adapter);
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        // Called after the layout setup, once initView has filled list_main and maps.
        initTop();
    }

    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View layout = inflater.inflate(R.layout.item_page_model_6, parent, false);
            return new fGoldViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder goldHolder = (fGoldViewHolder) holder;

            String img_url = map_list.get(position).get("img_url");
            // A value that does not start with "http" is treated as a local drawable name and
            // resolved by StringUtils.getImageResourceId; any other value is loaded through
            // ImagesUtils.disImg2. Every entry needs an img_url, since startsWith is called on it
            // directly.
            if (!img_url.startsWith("http")) {
                goldHolder.imgv_01.setImageResource(StringUtils.getImageResourceId(img_url));
            }else{
                ImagesUtils.disImg2(getActivity(),img_url,goldHolder.imgv_01);
            }

            goldHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cells whose url is absent or empty do nothing on tap.
                    if ( TextUtils.isEmpty(map_list.get(position).get("url"))){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The cell's *_jump keys are copied into the extras passed to MyWeb, e.g.
                    // text_jump becomes "title" and webcover_jump_h becomes "webcover_h".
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
            return map_list.size();
        }

        class fGoldViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.imgv_01)
            ImageView imgv_01;

            public fGoldViewHolder(View itemView) {
                super(itemView);
                // Binds imgv_01 from itemView before any bind uses it, then rescales the cell for
                // the screen.
                x.view().inject(fGoldViewHolder.this, itemView);
                AutoUtils.autoSize(itemView);
            }
        }
    }
}
