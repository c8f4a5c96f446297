/*
 * Main screen built from assets/app.json: initView parses the file, sizes the bottom bar from
 * bottom_h and adds one tab per entry of the main array. A tab click passes that entry's web_url
 * to addFrg, which picks the fragment class to add. onCreate shows the first entry's page, and
 * toMine opens the settings screen.
 */
package co.telnofen.bxsdkdemo.ui.start;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2.cHomeModel2Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2_2.cHomeModel2_2Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_2_3.cHomeModel2_3Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunityFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_4.cHomeModel5Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_6.cHomeModel6Frg;
import co.telnofen.bxsdkdemo.ui.start.model_page_7.cHomeModel7Frg;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

/**
 * 底部导航的主界面，按 assets/app.json 布局
 */
public class MainAty extends BaseActivity {
    @ViewInject(R.id.linlay_bottom)
    LinearLayout linlay_bottom;
    private Map<String, String> map;
    private ArrayList<Map<String, String>> list_main;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // list_main is filled only in initView, so initView must have run inside super.onCreate;
        // an empty main array throws IndexOutOfBoundsException here.
        addFrg(list_main.get(0).get("web_url"));
    }

    @Override
    public void initView() {
        // A missing or invalid app.json gives an empty map, so main is null, list_main is empty
        // and the parse of bottom_h below throws NumberFormatException.
        map = JSONUtils.parseKeyAndValueToMap(StringUtils.getJson("app.json", this));
        list_main = JSONUtils.parseKeyAndValueToMapList(map.get("main"));
        // 底部导航栏覆盖在页面底部
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linlay_bottom.getLayoutParams();
        // bottom_h is a height on the design draft, scaled by AutoUtils to this screen.
        params.height = AutoUtils.getPercentHeightSize(Integer.parseInt(map.get("bottom_h")));
        linlay_bottom.setLayoutParams(params);
        // The loop variable is final, so each tab's click listener keeps its own entry.
        for (final Map<String, String> item : list_main) {
            View tab = LayoutInflater.from(this).inflate(R.layout.item_main_tab, linlay_bottom, false);
            // Scales the inflated tab's sizes from design units to this screen before it is added.
            AutoUtils.autoSize(tab);
            ImageView imgv = (ImageView) tab.findViewById(R.id.imgv);
            String img = item.get("img");
            // Values not starting with http are drawable names resolved by reflection, giving 0
            // for an unknown name; a missing img key throws NullPointerException.
            if (!img.startsWith("http")) {
                imgv.setImageResource(StringUtils.getImageResourceId(img));
            } else {
                ImagesUtils.disImg2(this, img, imgv);
            }
            ((TextView) tab.findViewById(R.id.tv_name)).setText(item.get("text"));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFrg(item.get("web_url"));
                }
            });
            linlay_bottom.addView(tab);
        }
    }

    public void addFrg(String url) {
        // Values matching no case add nothing; a null web_url throws NullPointerException, as
        // switching on a null String does.
        switch (url) {
            case "page_model":
                addFragment(cHomeFrg.class, null);
                break;
            case "page_model_2":
                addFragment(cHomeModel2Frg.class, null);
                break;
            case "page_model_2_2":
                addFragment(cHomeModel2_2Frg.class, null);
                break;
            case "page_model_2_3":
                addFragment(cHomeModel2_3Frg.class, null);
                break;
            case "page_model_3":
                addFragment(CommunityFrg.class, null);
                break;
            case "page_model_4":
                addFragment(cHomeModel5Frg.class, null);
                break;
            case "page_model_6":
                addFragment(cHomeModel6Frg.class, null);
                break;
            case "page_model_7":
                addFragment(cHomeModel7Frg.class, null);
                break;
        }
    }

    // 我的：用户自己的页面
    public void toMine() {
        startActivity(SetAty.class);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fralay_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void requestData() {

    }
}
