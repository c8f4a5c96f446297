/*
 * Shows a one-column, pull-to-refresh list of text rows built from a JSON string passed in through
 * the fragment arguments. getInstance stores the string under "content", initView parses it into
 * list, and onActivityCreated attaches an adapter that reads list for every row, so list must be
 * filled before rows are bound. Tapping a row that has a web_url opens MyWeb with that row's page
 * settings. A refresh reloads nothing and only hides the spinner after a random delay.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_4;

import android.content.Context;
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
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseFragment;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class cHomeModel5DetailsFrg extends BaseFragment {
    @ViewInject(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;//滑动刷新组件
    @ViewInject(R.id.recyclerview2)
    RecyclerView recyclerview2;//列表

    /**
     * One map per row, parsed from the "content" argument; the adapter uses it for the row count,
     * the row text and the click targets.
     */
    private ArrayList<Map<String, String>> list;

    //传值请使用此方法
    public static cHomeModel5DetailsFrg getInstance(String title) {
        cHomeModel5DetailsFrg f = new cHomeModel5DetailsFrg();
        Bundle arg = new Bundle();
        // The string is stored under "content", the key initView reads back, and is parsed there
        // as a JSON list of maps rather than shown as text.
        arg.putString("content", title);
        f.setArguments(arg);
        return f;
    }
    @Override
    protected int getLayoutResource() {
        return R.layout.frg_home_mode5_detalis;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        //请在此方法里编写除对组件添加监听事件，循环语句，判断语句以外的的业务逻辑代码
        Bundle bundle = getArguments();
        // getArguments returns null unless arguments were set, so this fragment has to be created
        // through getInstance.
        String content = bundle.getString("content");
        list = JSONUtils.parseKeyAndValueToMapList(content);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);//设置布局样式
        recyclerview2.setLayoutManager(layoutManager);
        GoldRecyclerAdapter2 adapter = new GoldRecyclerAdapter2(getActivity());
        recyclerview2.setAdapter(adapter);
        recyclerview2.setHasFixedSize(true);
        recyclerview2.setNestedScrollingEnabled(false);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Random random = new Random();
                int random_number = random.nextInt(5000);
                // nextInt(5000) gives 0 to 4999; modulo 4501 folds 4501..4999 back to 0..498, and
                // adding 500 keeps the delay between 500 and 5000 ms, e.g. 4700 gives 199 + 500 =
                // 699 ms.
                int waitting_time = random_number % 4501 + 500;
                // The delayed task only clears the refresh indicator; list is not reloaded.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, waitting_time);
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
            View layout = inflater.inflate(R.layout.item_page_model4_details, parent, false);
            return new fGoldViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder goldHolder = (fGoldViewHolder) holder;

            goldHolder.tv_name.setText(list.get(position).get("text_name"));
            goldHolder.tv_time.setText(list.get(position).get("text_time"));
            LogUtil.e("ddddddddddddddddddddddd"+ list.get(position).get("text_name"));
            goldHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows whose web_url is absent or empty do nothing on tap; position is the
                    // bind-time index captured by the final parameter.
                    if (TextUtils.isEmpty(list.get(position).get("web_url"))){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The row's keys are renamed to the extra names passed to MyWeb: web_text
                    // becomes "title", web_title_h becomes "webtitle_h", and the web_text_* values
                    // become text_size, text_color and text_bg.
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

        class fGoldViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tv_name)
            TextView tv_name;
            @ViewInject(R.id.tv_time)
            TextView tv_time;

            public fGoldViewHolder(View itemView) {
                super(itemView);
                // Fills the @ViewInject fields from itemView, which onBindViewHolder needs before
                // it sets tv_name and tv_time, then rescales the item's dimensions for the screen.
                x.view().inject(fGoldViewHolder.this, itemView);
                AutoUtils.autoSize(itemView);
            }
        }
    }
}
