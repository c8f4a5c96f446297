/*
 * Builds the pages of a swipeable image banner, one full-stretch ImageView for each string map in
 * the list. setBannerData replaces the list contents. The pager then calls getCount and
 * instantiateItem, which loads the image named by "name" and attaches a tap handler that opens
 * MyWeb with the entry's link and display keys. Each page object is the view itself, which is
 * added to and removed from the container directly.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class HomeBannerAdapter extends PagerAdapter {

    /**
     * The adapter's own list: setBannerData copies the caller's map references in, so later
     * changes to the caller's list itself do not reach it.
     */
    private ArrayList<Map<String, String>> bannerInfoList = new ArrayList<>();
    private BaseActivity context;

    public HomeBannerAdapter(BaseActivity context) {
        this.context = context;
    }

    public void setBannerData(ArrayList<Map<String, String>> bannerInfoList) {

        this.bannerInfoList.clear();
        this.bannerInfoList.addAll(bannerInfoList);
    }

    @Override
    public int getCount() {
        return bannerInfoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the page key, so identity comparison matches a
        // page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each entry must have a "name" key, because a null value would make startsWith throw.
        String imgName = bannerInfoList.get(position).get("name");
        // Names that are not URLs refer to bundled drawable resources
        if (!imgName.startsWith("http")) {
            imageView.setImageResource(StringUtils.getImageResourceId(bannerInfoList.get(position).get("name")));
        } else {
            ImagesUtils.disImg2(context, imgName, imageView);
        }

        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per page, so the entry is read from the current list at tap
                // time, and a missing or empty "url" makes the tap do nothing.
                if (TextUtils.isEmpty(bannerInfoList.get(position).get("url"))) { return; }
                // Every display key is copied as a string, and keys absent from the map are put as
                // null.
                Bundle b = new Bundle();
                b.putString("url", bannerInfoList.get(position).get("url"));
                b.putString("title", bannerInfoList.get(position).get("title"));
                b.putString("webcover_h", bannerInfoList.get(position).get("webcover_h"));
                b.putString("webtitle_h", bannerInfoList.get(position).get("webtitle_h"));
                b.putString("text_size", bannerInfoList.get(position).get("text_size"));
                b.putString("text_color", bannerInfoList.get(position).get("text_color"));
                b.putString("text_bg", bannerInfoList.get(position).get("text_bg"));
                context.startActivity(MyWeb.class, b);
            }
        });
        return imageView;
    }
}
