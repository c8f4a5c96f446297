/*
 * Shows a dialog listing text entries and reports the tapped entry to a callback. Each map in the
 * list supplies one row through its "text" key. The nested adapter renders those rows in a
 * one-column grid. A tap dismisses the dialog and then hands that row's text to the listener.
 */
package co.telnofen.bxsdkdemo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogM extends Dialog {
    private Context context;

    private DialogExitListen callPhoneListen;
    private ArrayList<Map<String, String>> list_text;//数据源

    private RecyclerView recyclerView;

    public interface DialogExitListen {
        public void call(String phone);
    }

    /**
     * The list is stored by reference and read at bind and click time, so changes made to it later
     * show up in the rows. callPhoneListen may be null.
     */
    public DialogM(Context context, DialogExitListen callPhoneListen, ArrayList<Map<String, String>> list_text) {
        super(context, R.style.dialog);
        this.context = context;
        this.callPhoneListen = callPhoneListen;
        this.list_text = list_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 指定布局
        this.setContentView(R.layout.dialog_m);
        // This sets the dialog to full width and wrap-content height, but the width is replaced
        // further down with 80% of the screen, so only the height setting lasts.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // A span count of 1 makes the grid behave as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(layoutManager);
        final GoldRecyclerAdapter2 adapter = new GoldRecyclerAdapter2(context);
        recyclerView.setAdapter(adapter);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 1080-pixel-wide screen gives 864; the cast drops any fraction.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%
        dialogWindow.setAttributes(lp);

    }

    public class GoldRecyclerAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public GoldRecyclerAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_tv, parent, false);
            fGoldViewHolder holder = new fGoldViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            fGoldViewHolder itemHolder = (fGoldViewHolder) holder;
            // Each row shows the "text" value of the map at this position.
            itemHolder.tv_name.setText(list_text.get(position).get("text"));


            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the click is ignored and the dialog stays open; with one,
                    // the dialog is dismissed before the callback receives the text.
                    if (callPhoneListen != null) {
                        dismiss();
                        callPhoneListen.call(list_text.get(position).get("text"));
                    }
                }
            });
            // The divider is hidden only under the last row. Both branches are needed because a
            // recycled holder keeps the visibility left by the row it showed before.
            if (position == list_text.size()-1) {
                itemHolder.v_line.setVisibility(View.GONE);
            } else {
                itemHolder.v_line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return list_text.size();
        }

        class fGoldViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tv_name)
            TextView tv_name;

            @ViewInject(R.id.v_line)
            View v_line;

            public fGoldViewHolder(View view) {
                super(view);
                // xUtils fills the @ViewInject fields from the item view, so they stay null until
                // this call runs; AutoUtils then rescales the view's sizes.
                x.view().inject(this, view);
                AutoUtils.autoSize(view);
            }
        }
    }
}
