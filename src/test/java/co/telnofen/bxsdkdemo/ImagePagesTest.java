/*
 * Robolectric tests for the image grid tab ("page_model_6", three columns, six items) and the
 * image list tab ("page_model_7", one column, three items). Tapping an item with a url opens MyWeb
 * with its url, title and style extras. assertTitle then starts MyWeb to prove those extras parse.
 * The last item of each page has no url and starts nothing.
 */
package co.telnofen.bxsdkdemo;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.ui.start.MyWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Jobs 9 and 10: the image grid (page_model_6) and the image list (page_model_7). */
@RunWith(RobolectricTestRunner.class)
public class ImagePagesTest {
    @Test
    public void imageGridOpensMyWebWithJumpStyle() {
        RecyclerView grid = Ui.tab(Ui.mainAty(), "page_model_6").getView().findViewById(R.id.recyclerview);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(6, grid.getAdapter().getItemCount());

        Ui.click(grid, 0);
        Intent intent = Ui.next();
        assertMyWeb(intent, "https://www.example.com/album/1", "风景");
        // The same style extras as the community posts: no overlap, an 88 bar, text size 32, white
        // text on #3F51B5.
        assertEquals("0", intent.getStringExtra("webcover_h"));
        assertEquals("88", intent.getStringExtra("webtitle_h"));
        assertEquals("32", intent.getStringExtra("text_size"));
        assertEquals("#FFFFFF", intent.getStringExtra("text_color"));
        assertEquals("#3F51B5", intent.getStringExtra("text_bg"));
        assertTitle(intent, "风景");

        Ui.click(grid, 3);
        // Items can point at different sites; item 3 opens a different URL from item 0.
        assertMyWeb(Ui.next(), "https://m.baidu.com", "城市");

        Ui.click(grid, 5);
        assertNull(Ui.next());
    }

    @Test
    public void imageListOpensMyWeb() {
        RecyclerView list = Ui.tab(Ui.mainAty(), "page_model_7").getView().findViewById(R.id.recyclerview);
        // The list is a GridLayoutManager with a single column.
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());

        Ui.click(list, 1);
        Intent intent = Ui.next();
        assertMyWeb(intent, "https://m.baidu.com", "今日热门");
        assertTitle(intent, "今日热门");

        Ui.click(list, 2);
        assertNull(Ui.next());
    }

    private static void assertMyWeb(Intent intent, String url, String title) {
        assertEquals(MyWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    private static void assertTitle(Intent intent, String title) {
        // Starting MyWeb runs initView, which would throw on a bad numeric or color extra, before
        // the title is read.
        MyWeb web = Ui.start(MyWeb.class, intent);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }
}
