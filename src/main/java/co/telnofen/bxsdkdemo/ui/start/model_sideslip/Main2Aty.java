/*
 * Builds a side-drawer home screen from the bundled sideslip_model.json: initView parses the file
 * into the top-level map and the per-entry list map_main, and onCreate then opens the first entry
 * and fills the drawer list. Tapping a drawer row closes the drawer, writes the row index to the
 * shared Constant.index and swaps in that entry's fragment through addFrg. The same Constant.index
 * chooses which shared Constant.webViewN slot onBackPressed reads, so in-page back navigation
 * follows whichever entry was opened last. The header logo, name and background come from the
 * top-level config and are refreshed on every resume, so they track the login state.
 */
package co.telnofen.bxsdkdemo.ui.start.model_sideslip;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.base.Config;
import co.telnofen.bxsdkdemo.ui.base.Constant;
import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.model_page.cHomeSlipFrg;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.CommunitySlipFrg;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;
import co.telnofen.bxsdkdemo.ui.utils.JSONUtils;
import co.telnofen.bxsdkdemo.ui.utils.StringUtils;
import co.telnofen.bxsdkdemo.ui.widget.DrawerLayout;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class Main2Aty extends BaseActivity {
    @ViewInject(R.id.imgv_logo)
    public ImageView imgv_logo;
    @ViewInject(R.id.recyclerview)
    public RecyclerView recyclerview;
    @ViewInject(R.id.draw)
    public DrawerLayout draw;
    @ViewInject(R.id.imgv_bg)
    public ImageView imgv_bg;
    @ViewInject(R.id.tv_name)
    public TextView tv_name;
    /**
     * Top-level config from sideslip_model.json; this class reads the keys is_need_login, img_bg,
     * img_logo, img_text and main from it.
     */
    private Map<String, String> map;
    private Map<String, String> map_app;
    /**
     * One map per drawer entry, parsed from the "main" value; a list position here is the value
     * stored in Constant.index.
     */
    private ArrayList<Map<String, String>> map_main;
    /**
     * Refreshed by getWebview on each back press rather than held between presses.
     */
    private WebView nowWebView;
    private int p;
    /**
     * "1" switches the header into account mode (user name, avatar, login or settings on tap); any
     * other value shows the configured text and logo.
     */
    private String is_need_login;
    private String img_text;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the name logic so the logo and background are reapplied on every return to
        // this screen.
        initlayout();
        if (is_need_login.equals("1")) {
            if (Config.isLogin()) {
                String nickName = PreferencesUtils.getString(this, "nickName", "");
                if (TextUtils.isEmpty(nickName)) {
                    // With no nickname stored, the login user name is shown instead.
                    tv_name.setText(PreferencesUtils.getString(this, "userName"));
                } else {
                    tv_name.setText(nickName);
                }
            } else {
                tv_name.setText("请先登录");
            }
        } else {
            if (TextUtils.isEmpty(img_text)) {
                tv_name.setText(getResources().getString(R.string.app_name));
            } else {
                tv_name.setText(img_text);
            }
        }

    }

    @Event(value = {R.id.relay_01})
    private void Click(View view) {
        switch (view.getId()) {
            case R.id.relay_01:
                closeDraw();
                // The header row only navigates in account mode: logged out goes to LoginAty,
                // logged in goes to SetAty; otherwise the tap just closes the drawer.
                if (map.get("is_need_login").equals("1")) {
                    if (!Config.isLogin()) {
                        startActivity(LoginAty.class);
                    } else {
                        startActivity(SetAty.class);
                    }
                }
                break;
        }
    }

    public void openDraw() {
        draw.openDrawer(Gravity.LEFT);
    }

    public void closeDraw() {
        draw.closeDrawer(Gravity.LEFT);
    }

    /**
     * In account mode the logo becomes the user's avatar once logged in, the configured logo
     * otherwise, or R.drawable.smallmine when none is configured. Values not starting with "http"
     * go to StringUtils.getImageResourceId; the rest are loaded by ImagesUtils.
     */
    private void initlayout() {
        String img_bg = map.get("img_bg");
        String img_logo = map.get("img_logo");
        img_text = map.get("img_text");
        if (is_need_login.equals("1")) {
            if (!TextUtils.isEmpty(img_logo)) {
                if (!img_logo.startsWith("http")) {
                    // The configured logo is set first and then replaced just below, by the avatar
                    // when logged in or by the same logo again when logged out.
                    imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo));
                } else {
                    ImagesUtils.disImg2(this, img_logo, imgv_logo);
                }
                if (Config.isLogin()) {
                    String imgUrl = PreferencesUtils.getString(this, "imgUrl");
                    ImagesUtils.disImgCircleNo(this, imgUrl, imgv_logo);
                } else {
                    if (!img_logo.startsWith("http")) {
                        imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo));
                    } else {
                        ImagesUtils.disImg2(this, img_logo, imgv_logo);
                    }
                }
            } else {
                if (Config.isLogin()) {
                    String imgUrl = PreferencesUtils.getString(this, "imgUrl");
                    ImagesUtils.disImgCircleNo(this, imgUrl, imgv_logo);
                } else {
                    imgv_logo.setImageResource(R.drawable.smallmine);
                }
            }

        } else {
            if (TextUtils.isEmpty(img_text)) {
                tv_name.setText(getResources().getString(R.string.app_name));
            } else {
                tv_name.setText(img_text);
            }
            if (TextUtils.isEmpty(img_logo)) {
                // 不显示 logo
            } else if (!img_logo.startsWith("http")) {
                imgv_logo.setImageResource(StringUtils.getImageResourceId(img_logo));
            } else {
                ImagesUtils.disImg2(this, img_logo, imgv_logo);
            }
        }
        // img_bg must be present in the config, because startsWith is called on it without a null
        // check.
        if (!img_bg.startsWith("http")) {
            imgv_bg.setImageResource(StringUtils.getImageResourceId(img_bg));
        } else {
            ImagesUtils.disImg2(this, img_bg, imgv_bg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared index so that the first entry's fragment and the back handling both
        // use slot 0.
        Constant.index = 0;
        // Requires map_main to be filled by initView before this point; entry 0 is the page shown
        // first.
        addFrg(map_main.get(0).get("web_url"), "0");
        setBackTwo(true);
        // A one-column grid gives a plain vertical list of drawer entries.
        GridLayoutManager gridManager = new GridLayoutManager(Main2Aty.this, 1);
        recyclerview.setLayoutManager(gridManager);
        gridManager.setOrientation(GridLayoutManager.VERTICAL);
        GoldRecyclerAdapter adapter = new GoldRecyclerAdapter(Main2Aty.this);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void initView() {
        String json = StringUtils.getJson("sideslip_model.json", Main2Aty.this);
        map = JSONUtils.parseKeyAndValueToMap(json);
        String main = map.get("main");
        // The "main" value is itself JSON, parsed into the per-entry list used by the drawer and
        // by addFrg.
        map_main = JSONUtils.parseKeyAndValueToMapList(main);
        is_need_login = map.get("is_need_login");
    }

    private void getWebview() {
        // Maps Constant.index 0–8 to webView1–webView9; any other index leaves nowWebView as it
        // was.
        switch (Constant.index) {
            case 0:
                nowWebView = Constant.webView1;
                break;
            case 1:
                nowWebView = Constant.webView2;
                break;
            case 2:
                nowWebView = Constant.webView3;
                break;
            case 3:
                nowWebView = Constant.webView4;
                break;
            case 4:
                nowWebView = Constant.webView5;
                break;
            case 5:
                nowWebView = Constant.webView6;
                break;
            case 6:
                nowWebView = Constant.webView7;
                break;
            case 7:
                nowWebView = Constant.webView8;
                break;
            case 8:
                nowWebView = Constant.webView9;
                break;
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fralay_content;
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_main2;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void requestData() {

    }

    @Override
    public void onBackPressed() {
        getWebview();
        // Steps back through the current entry's page history first and only leaves the screen
        // when there is none.
        if (nowWebView != null && nowWebView.canGoBack()) {
            nowWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void addFrg(String url, String i) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            url = i;
        }
        switch (url) {
            case "page_model":
                addFragment(cHomeSlipFrg.class, null);
                break;
            case "page_model_3":
                addFragment(CommunitySlipFrg.class, null);
                break;
            default:
                addFragment(c6Frg.class, null, i);
                break;
        }
    }

    /**
     * Renders each map_main entry as a drawer row using its text, text_color, text_size and img
     * values.
     */
    public class GoldRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater;

        public GoldRecyclerAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_cehua, parent, false);
            return new ViewHolder2(view);
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder2 viewHolder = (ViewHolder2) holder;
            viewHolder.tv_name.setText(map_main.get(position).get("text"));
            // text_color must be a string Color.parseColor accepts, such as "#333333", or binding
            // throws.
            viewHolder.tv_name.setTextColor(Color.parseColor(map_main.get(position).get("text_color")));
            // text_size is an integer design size that AutoUtils scales against the screen width,
            // then it is applied in pixels.
            viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentWidthSize(Integer.parseInt(map_main.get(position).get("text_size"))));
            String img_url = map_main.get(position).get("img");
            if (!img_url.startsWith("http")) {
                int picRes = StringUtils.getImageResourceId(img_url);
                viewHolder.imgv.setImageResource(picRes);
            } else {
                ImagesUtils.disImg2(Main2Aty.this, img_url, viewHolder.imgv);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDraw();
                    // The index must be set before addFrg, because c6Frg picks its config entry
                    // and its webView slot from Constant.index.
                    Constant.index = position;
                    addFrg(map_main.get(position).get("web_url"), "" + position);

                }
            });
        }

        @Override
        public int getItemCount() {
            return map_main.size();
        }


        class ViewHolder2 extends RecyclerView.ViewHolder {
            @ViewInject(R.id.tv_name)
            TextView tv_name;

            @ViewInject(R.id.imgv)
            ImageView imgv;

            public ViewHolder2(View view) {
                super(view);
                // xUtils injection fills tv_name and imgv from the inflated row view.
                x.view().inject(this, view);
            }
        }
    }
}
