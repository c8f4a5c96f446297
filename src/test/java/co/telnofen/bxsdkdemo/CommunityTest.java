/*
 * Robolectric tests for the community tab ("page_model_3") of MainAty. They check the two tabs and
 * their post lists, that tapping a post opens MyWeb with its style extras, and that tapping a post
 * image opens PhotoDetails. They also cover the "more" picker (a DialogM that shows a progress
 * dialog and applies the choice after a delay), title images that need a saved userName, and a
 * post whose head image is missing. The helpers find each tab's fragment by the tag
 * "android:switcher:<vp id>:<position>". Ui.next() reads the next started intent and returns null
 * when nothing was started.
 */
package co.telnofen.bxsdkdemo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.base.PreferencesUtils;
import co.telnofen.bxsdkdemo.ui.dialog.DialogM;
import co.telnofen.bxsdkdemo.ui.lar.LoginAty;
import co.telnofen.bxsdkdemo.ui.start.MainAty;
import co.telnofen.bxsdkdemo.ui.start.MyWeb;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.PhotoDetails;
import co.telnofen.bxsdkdemo.ui.start.model_page_3.ReleaseAty;
import co.telnofen.bxsdkdemo.ui.start.model_sideslip.Main2Aty;
import co.telnofen.bxsdkdemo.ui.start.set.SetAty;

import com.zhy.autolayout.utils.AutoUtils;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;

/** Job 5: the community page. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Test
    public void tabsOfPostsOpenWebAndPhoto() {
        MainAty aty = Ui.mainAty();
        Fragment frg = Ui.tab(aty, "page_model_3");
        // The tab strip's first child holds one view per tab, so its child count is the number of
        // tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) aty.findViewById(R.id.tl_7)).getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("动态", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("话题", ((TextView) tabs.getChildAt(1)).getText().toString());

        RecyclerView posts = posts(frg, 0);
        assertPost(posts, 0, "小明", "今天天气真好，出去走走。", "12", "3", "10分钟前");
        assertPost(posts, 1, "小红", "分享一本好书，推荐给大家。", "8", "2", "1小时前");

        // Position 1 is 小红's post; the intent it starts must carry all seven extras MyWeb parses.
        Ui.click(posts, 1);
        Intent web = Ui.next();
        assertEquals(MyWeb.class.getName(), web.getComponent().getClassName());
        // Every extra MyWeb.initView reads; a missing numeric one would make it throw when MyWeb
        // starts.
        String[][] style = {{"url", "https://www.example.com/post/2"}, {"title", "帖子详情"}, {"webcover_h", "0"},
                {"webtitle_h", "88"}, {"text_size", "32"}, {"text_color", "#FFFFFF"}, {"text_bg", "#3F51B5"}};
        for (String[] extra : style) {
            assertEquals(extra[1], web.getStringExtra(extra[0]));
        }
        // Actually starting MyWeb proves the extras parse: the title text is set and the bar
        // height equals the scaled 88.
        MyWeb myWeb = Ui.start(MyWeb.class, web);
        assertEquals("帖子详情", ((TextView) myWeb.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(AutoUtils.getPercentHeightSize(88), myWeb.findViewById(R.id.relay_01).getHeight());

        // Only the first post has a picture, so imgv_01 is visible there and gone on the second.
        View img = item(posts, 0).findViewById(R.id.imgv_01);
        assertEquals(View.VISIBLE, img.getVisibility());
        assertEquals(View.GONE, item(posts, 1).findViewById(R.id.imgv_01).getVisibility());
        img.performClick();
        Intent photo = Ui.next();
        assertEquals(PhotoDetails.class.getName(), photo.getComponent().getClassName());
        // The photo page gets that post's image URLs as a string list, with key "0" for the first
        // picture.
        assertEquals(Arrays.asList("https://www.example.com/images/post_1.jpg"),
                photo.getStringArrayListExtra("data"));
        assertEquals("0", photo.getStringExtra("key"));

        // Item 2 may not be laid out yet, so the list is scrolled and the looper idled before a
        // view holder exists for it.
        posts.scrollToPosition(2); // the user scrolls to 阿强's post, which has no web_url
        Ui.idle();
        Ui.click(posts, 2);
        // A post without web_url starts nothing.
        assertNull(Ui.next());

        // the second tab shows its own posts
        tabs.getChildAt(1).performClick();
        // Switching tabs lets the pager create the page at position 1, whose list holds different
        // posts.
        Ui.idle();
        assertPost(posts(frg, 1), 0, "编辑部", "你最喜欢的城市是哪里？", "30", "16", "2天前");
    }

    @Test
    public void moreTextPicksAnotherEntry() {
        MainAty aty = Ui.mainAty();
        Ui.tab(aty, "page_model_3");
        TextView more = aty.findViewById(R.id.tv_more);
        assertEquals("全部", more.getText().toString());

        RecyclerView list = openMore(more);
        // The picker lists three entries. Choosing entry 1 shows a ProgressDialog at once, but the
        // label keeps "全部" until the 5000 ms wait has passed.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("最热", ((TextView) item(list, 2).findViewById(R.id.tv_name)).getText().toString());
        Ui.click(list, 1);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());
        assertEquals("全部", more.getText().toString());
        Ui.idleFor(5000);
        assertEquals("最新", more.getText().toString());
        assertFalse(progress.isShowing());

        // Choosing the entry already shown starts no load. progress still refers to the earlier
        // dialog, which must stay hidden, and the label must not change.
        Ui.click(openMore(more), 1); // the entry already shown
        assertFalse(progress.isShowing());
        Ui.idleFor(5000);
        assertEquals("最新", more.getText().toString());
    }

    @Test
    public void titleImagesNeedLogin() {
        MainAty aty = Ui.mainAty();
        Ui.tab(aty, "page_model_3");
        aty.findViewById(R.id.img_r).performClick();
        assertEquals(LoginAty.class.getName(), Ui.next().getComponent().getClassName());
        aty.findViewById(R.id.img_l).performClick();
        assertEquals(LoginAty.class.getName(), Ui.next().getComponent().getClassName());

        // Once userName is saved, the same two images open ReleaseAty and SetAty instead of
        // LoginAty.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "userName", "tom");
        aty.findViewById(R.id.img_r).performClick();
        assertEquals(ReleaseAty.class.getName(), Ui.next().getComponent().getClassName());
        aty.findViewById(R.id.img_l).performClick();
        assertEquals(SetAty.class.getName(), Ui.next().getComponent().getClassName());
    }

    @Test
    public void anEmptyTitleImageSkipsNoOtherStyle() throws Exception {
        // Clicking drawer entry 1 puts the community page into Main2Aty's container, so the check
        // runs on both the tab page and the drawer page.
        Main2Aty slip = Ui.start(Main2Aty.class, null);
        Ui.click(slip.recyclerview, 1);
        Fragment[] pages = {Ui.tab(Ui.mainAty(), "page_model_3"),
                slip.getSupportFragmentManager().findFragmentById(R.id.fralay_content)};
        for (Fragment page : pages) {
            for (String img : new String[]{"web_img_r", "web_img_l"}) {
                // Ui.retop gets the image key with an empty value and web_text set to the key's
                // name. tv_01 must still show that text, so an empty image field must not stop the
                // other title settings from applying.
                Ui.retop(page, img, "", "web_text", img);
                assertEquals(img, ((TextView) page.getView().findViewById(R.id.tv_01)).getText().toString());
            }
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPostWithoutHeadImageStillShows() throws Exception {
        // Reaches the first tab's fragment through its pager tag, then reads its private list
        // field by reflection.
        Fragment details = Ui.tab(Ui.mainAty(), "page_model_3").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp + ":0");
        Field list = details.getClass().getDeclaredField("list");
        list.setAccessible(true);
        ((List<Map<String, String>>) list.get(details)).get(0).remove("img_head");
        RecyclerView posts = details.getView().findViewById(R.id.recyclerview2);
        posts.getAdapter().notifyItemChanged(0);
        Ui.idle();
        assertNull(((ImageView) item(posts, 0).findViewById(R.id.imgv_head)).getDrawable());
        assertPost(posts, 0, "小明", "今天天气真好，出去走走。", "12", "3", "10分钟前");
    }

    /**
     * Lists the posts of one tab by looking up the pager's fragment for that position.
     */
    private static RecyclerView posts(Fragment community, int page) {
        return community.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + page)
                .getView().findViewById(R.id.recyclerview2);
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
        // callers idle or scroll first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertPost(RecyclerView posts, int position, String... texts) {
        // The texts are given in this order: name, content, tv_01, tv_02, time.
        int[] ids = {R.id.tv_name, R.id.tv_content, R.id.tv_01, R.id.tv_02, R.id.tv_time};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) item(posts, position).findViewById(ids[i])).getText().toString());
        }
    }

    private static RecyclerView openMore(TextView more) {
        // Clicking "more" must open a DialogM that is showing; its recyclerview holds the entries.
        more.performClick();
        Ui.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogM);
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.recyclerview);
    }
}
