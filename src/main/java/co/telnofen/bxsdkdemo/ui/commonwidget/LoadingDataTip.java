/*
 * White overlay with a spinner, a message and a reload button, all built in the constructor;
 * setLoadingTip shows the spinner, shows an error with the button, or hides everything, and a
 * button click calls the registered listener.
 */
package co.telnofen.bxsdkdemo.ui.commonwidget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中 / 网络异常(可重新加载) / 加载完成(隐藏) 的提示
 */
public class LoadingDataTip extends LinearLayout {
    private ProgressBar progressBar;
    private TextView tv_tip;
    private Button btn_reload;
    private onReloadListener onReloadListener;

    public enum LoadStatus {
        loading, error, finish
    }

    public interface onReloadListener {
        void reload();
    }

    public LoadingDataTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Clickable so touches on the overlay are consumed and do not reach the content beneath
        // it.
        setClickable(true);
        progressBar = new ProgressBar(context);
        tv_tip = new TextView(context);
        tv_tip.setGravity(Gravity.CENTER);
        btn_reload = new Button(context);
        btn_reload.setText("重新加载");
        btn_reload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    onReloadListener.reload();
                }
            }
        });
        // Until setLoadingTip is first called, all three children are visible and the message is
        // empty.
        addView(progressBar);
        addView(tv_tip);
        addView(btn_reload);
    }

    public void setOnReloadListener(onReloadListener onReloadListener) {
        this.onReloadListener = onReloadListener;
    }

    public void setLoadingTip(LoadStatus status) {
        // finish uses GONE, so the tip also gives up its layout space; error shows message and
        // button without spinner, loading shows spinner and message without button.
        setVisibility(status == LoadStatus.finish ? GONE : VISIBLE);
        progressBar.setVisibility(status == LoadStatus.loading ? VISIBLE : GONE);
        btn_reload.setVisibility(status == LoadStatus.error ? VISIBLE : GONE);
        tv_tip.setText(status == LoadStatus.error ? "网络异常，请检查网络后重试" : "加载中...");
    }
}
