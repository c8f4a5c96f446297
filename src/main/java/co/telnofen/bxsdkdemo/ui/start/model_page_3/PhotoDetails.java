/*
 * Shows a full-screen, swipeable gallery of images whose URLs arrive in the intent's data list,
 * opening at the index passed as the string extra key and showing a 1-based position counter. Each
 * page inflates a PhotoView loaded through Glide. PullBackLayout drives the exit gesture: starting
 * a pull fades the toolbar out and toggles the status bar, pull progress fades the black root
 * background, a cancel fades the toolbar back in, and completion finishes the activity. The
 * toolbar and status-bar flags are flipped by their toggle methods, so callers preset them to
 * choose the direction.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.commonwidget.StatusBarCompat;
import co.telnofen.bxsdkdemo.ui.utils.picBig.MyUtils;
import co.telnofen.bxsdkdemo.ui.utils.picBig.PullBackLayout;
import co.telnofen.bxsdkdemo.ui.utils.picBig.SystemUiVisibilityUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 图片详情
 */
public class PhotoDetails extends BaseActivity implements PullBackLayout.Callback{

    /**
     * Image sources handed to Glide, one per page; its size is the counter's total.
     */
    private ArrayList<String> data;
    //位置
    private String key;


    @ViewInject(R.id.relay_pic)
    RelativeLayout toolbar;
    @ViewInject(R.id.pull_back_layout)
    PullBackLayout pullBackLayout;
    @ViewInject(R.id.tv_index)
    TextView tv_index;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(R.id.background)
    RelativeLayout background;

    /**
     * 隐藏控件属性与其他
     */
    private boolean mIsToolBarHidden;
    private boolean mIsStatusBarHidden;
    private ColorDrawable mBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK);

        key = getIntent().getStringExtra("key");
        data = getIntent().getStringArrayListExtra("data");

        DetailsBannerAdapter adapter = new DetailsBannerAdapter();
        viewpager.setAdapter(adapter);
        // key must parse as an int within the range of data; it sets both the first page and the
        // initial counter.
        viewpager.setCurrentItem(Integer.parseInt(key));
        // The listener is registered after setCurrentItem, so the starting page never reaches it,
        // and the counter is set by hand below.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tv_index.setText((position + 1) + "/" + data.size());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For key "2" and five images this shows 3/5.
        tv_index.setText((Integer.parseInt(key) + 1) + "/" + data.size());

        initView2();
    }

    public class DetailsBannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The page view itself is the key returned by instantiateItem, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            View inflate = LayoutInflater.from(PhotoDetails.this).inflate(R.layout.item_big_pic, null, false);
            PhotoView photoView = (PhotoView) inflate.findViewById(R.id.photo_touch_iv);
            // The ALL strategy keeps both source and resized images on disk, and crossFade
            // animates each image in.
            Glide.with(PhotoDetails.this).load(data.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().into(photoView);
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(ImageView view, float x, float y) {

                }
            });
            container.addView(inflate);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }


    /**
     * Called at the end of onCreate; the background drawable created here is the one onPull later
     * fades.
     */
    public void initView2() {
        pullBackLayout.setCallback(this);
        toolBarFadeIn();
        initBackground();
    }


    private void toolBarFadeIn() {
        // Presetting the flag to true makes the toggle animate to alpha 1 and leave the flag
        // false.
        mIsToolBarHidden = true;
        hideOrShowToolbar();
    }

    private void initBackground() {
        mBackground = new ColorDrawable(Color.BLACK);
        MyUtils.getRootView(this).setBackgroundDrawable(mBackground);
    }

    /**
     * 下面位置显示隐藏
     */
    protected void hideOrShowToolbar() {
        // Alpha is chosen from the flag before it flips: true fades the toolbar in to 1, false
        // fades it out to 0.
        toolbar.animate()
                .alpha(mIsToolBarHidden ? 1.0f : 0.0f)
                .setInterpolator(new DecelerateInterpolator(2.0f))
                .start();
        mIsToolBarHidden = !mIsToolBarHidden;
    }

    /**
     * 系统状态栏显示隐藏
     */
    private void hideOrShowStatusBar() {
        // The flag is read before flipping: true calls enter, false calls exit.
        if (mIsStatusBarHidden) SystemUiVisibilityUtil.enter(this);
        else SystemUiVisibilityUtil.exit(this);
        mIsStatusBarHidden = !mIsStatusBarHidden;

    }

    @Event(value = {R.id.imgv_back})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.imgv_back:
                finish();
                break;

        }

    }

    @Override
    public void onPullStart() {
        toolBarFadeOut();
        // Presetting true makes the toggle call enter and leave the flag false.
        mIsStatusBarHidden = true;
        hideOrShowStatusBar();
    }

    private void toolBarFadeOut() {
        mIsToolBarHidden = false;
        hideOrShowToolbar();
    }

    @Override
    public void onPull(float progress) {
        // The pull is tripled and capped, so the background is fully transparent a third of the
        // way through; progress 0.2 gives 0.6 and an alpha of 255 × 0.4 = 102.
        progress = Math.min(1f, progress * 3);
        mBackground.setAlpha((int) (0xff * (1f - progress)));
    }

    @Override
    public void onPullCancel() {
        toolBarFadeIn();
    }

    @Override
    public void onPullComplete() {
        // Closes the activity and runs any shared-element return transition.
        supportFinishAfterTransition();
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_photo_details;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void requestData() {

    }
}
