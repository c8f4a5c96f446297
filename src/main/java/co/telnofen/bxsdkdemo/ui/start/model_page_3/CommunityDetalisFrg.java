/*
 * Shows one tab's list of community posts built from a JSON string passed in through the fragment
 * arguments. getInstance stores that string under "content", initView parses it into a list of
 * string maps, and the inner adapter reads that list for its item count and for every row it
 * binds. onActivityCreated wires a one-column grid with the adapter and makes pull-to-refresh only
 * stop its spinner after a random delay. Tapping a row's content image opens PhotoDetails with
 * that single URL, and tapping the row opens MyWeb with the row's web settings when a web_url is
 * present.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CommunityDetalisFrg extends BaseFragment {

    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<Map<String, String>> list;

    /**
     * The parameter holds JSON text, not a parsed list; it is kept as a string in the arguments
     * bundle until initView parses it.
     */
    public static CommunityDetalisFrg getInstance(String list) {
        CommunityDetalisFrg sf = new CommunityDetalisFrg();
        Bundle b = new Bundle();
        b.putString("content", list);
        sf.setArguments(b);
        return sf;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.frg_community_details;
    }

    @Override
    protected void initView() {
        // Each map is one row keyed by names such as text_name and img_head; the adapter reads
        // this field directly, so it must be filled before the RecyclerView asks for items.
        list = JSONUtils.parseKeyAndValueToMapList(getArguments().getString("content"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A grid with a span count of 1 lays the rows out like a plain vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerview2.setLayoutManager(gridLayoutManager);
        GoldRecyclerAdapter2 adapter = new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(adapter);
        recyclerview2.setHasFixedSize(true);
        recyclerview2.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Random random = new Random();
                // nextInt(5000) gives 0..4999, modulo 4501 folds that to 0..4500, and adding 500
                // gives a delay of 500..5000 ms; for example 4700 becomes 199 and then 699 ms. No
                // data is reloaded; only the spinner stops.
                int m = random.nextInt(5000) % (5000 - 500 + 1) + 500;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, m);
            }
        });
    }

    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.item_community_details, parent, false);
            return new fGoldViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only one item layout is ever inflated, so every holder is an fGoldViewHolder.
            fGoldViewHolder h = (fGoldViewHolder) holder;
            h.tv_name.setText(list.get(position).get("text_name"));
            h.tv_content.setText(list.get(position).get("text_content"));
            h.tv_01.setText(list.get(position).get("text_stars_number"));
            h.tv_02.setText(list.get(position).get("text_comment_number"));
            h.tv_time.setText(list.get(position).get("text_time"));

            final String url = list.get(position).get("img_head");
            // An empty value or one not starting with http is treated as a local resource name and
            // resolved through StringUtils; only http values are loaded as a circular remote
            // image.
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                h.imgv_head.setImageResource(StringUtils.getImageResourceId(url));
            } else
                ImagesUtils.disImgCircleNo(getActivity(), url, h.imgv_head);

            final String url1 = list.get(position).get("img_content");
            // The image is shown only for an http URL and otherwise set to GONE, which also hides
            // an image left from a recycled row.
            if (!TextUtils.isEmpty(url1) && url1.startsWith("http")) {
                h.imgv_01.setVisibility(View.VISIBLE);
                ImagesUtils.disImg2(getActivity(), url1, h.imgv_01);
            } else h.imgv_01.setVisibility(View.GONE);

            // url1 is captured as final so the listener sends this row's image URL as a
            // one-element list.
            h.imgv_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> urls = new ArrayList<String>();
                    urls.add(url1);
                    Intent intent = new Intent(getActivity(), PhotoDetails.class);
                    intent.putStringArrayListExtra("data", urls);
                    intent.putExtra("key", "0");
                    startActivity(intent);
                }
            });

            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows without a web_url ignore taps, returning before any bundle is built.
                    if (TextUtils.isEmpty(list.get(position).get("web_url")))
                        return;
                    // Several bundle keys differ from the row's keys, e.g. web_text is sent as
                    // "title" and web_title_h as "webtitle_h", so MyWeb must read the bundle
                    // names.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", list.get(position).get("web_url"));
                    bundle.putString("title", list.get(position).get("web_text"));
                    bundle.putString("webcover_h", list.get(position).get("webcover_h"));
                    bundle.putString("webtitle_h", list.get(position).get("web_title_h"));
                    bundle.putString("text_size", list.get(position).get("web_text_size"));
                    bundle.putString("text_color", list.get(position).get("web_text_color"));
                    bundle.putString("text_bg", list.get(position).get("web_text_bg"));
                    startActivity(MyWeb.class, bundle);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Views are bound by id through xUtils injection in the constructor, then AutoUtils
         * rescales the inflated item for the screen.
         */
        class fGoldViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.tv_name)
            TextView tv_name;
            @ViewInject(R.id.tv_01)
            TextView tv_01;
            @ViewInject(R.id.tv_02)
            TextView tv_02;
            @ViewInject(R.id.tv_content)
            TextView tv_content;
            @ViewInject(R.id.tv_time)
            TextView tv_time;
            @ViewInject(R.id.imgv_head)
            ImageView imgv_head;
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
