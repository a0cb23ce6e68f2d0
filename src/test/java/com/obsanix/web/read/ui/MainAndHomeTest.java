/*
 * Robolectric tests start MainActivity from the package's launch intent and drive its tab bar,
 * then read the fragment the pager shows through the tag the support pager adapter gives it.
 * Between them they cover the tab pages, the home page links and its account grid, the search
 * screen and its saved entries, and the history and collection lists. Those lists are filled from
 * LitePal rows saved before the activity starts. Tests that need the home page's background fetch
 * call Stub.start first, and one test stops it to see the grid stay hidden.
 */
package com.obsanix.web.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.Loop;
import com.obsanix.web.read.R;
import com.obsanix.web.read.Rows;
import com.obsanix.web.read.Stub;
import com.obsanix.web.read.database.LLHistoryData;
import com.obsanix.web.read.frgment.FragAlbumHistoryCollect;
import com.obsanix.web.read.frgment.FragHome;
import com.obsanix.web.read.frgment.FragRadioHistoryCollect;
import com.obsanix.web.read.frgment.FragReadTest;
import com.obsanix.web.read.frgment.FragZhuanji;
import com.obsanix.web.read.frgment.FrgListen;
import com.obsanix.web.read.frgment.FrgWebHistory;
import com.obsanix.web.read.frgment.RadiosFragment;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The start screen's tabs, the home page, web search and the history and collection tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainAndHomeTest {

    static MainActivity start() throws Exception {
        // Uses the launch intent the package manager reports, as a launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Selects the tab and returns the page the pager shows for it. */
    static Fragment tab(MainActivity a, int position) {
        ((TabLayout) a.findViewById(R.id.main_tab)).getTabAt(position).select();
        ShadowLooper.idleMainLooper();
        ViewPager pager = a.findViewById(R.id.main_viewpager);
        // Checks that selecting the tab really moved the pager before reading its page.
        assertEquals(position, pager.getCurrentItem());
        // The support pager adapter tags each fragment "android:switcher:<pager id>:<position>",
        // which is how the page for a position is found.
        return a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
    }

    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static Intent next(MainActivity a) {
        // getNextStartedActivity removes the intent it returns, so each call gives the next
        // activity started.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void startsOnMainActivityAndEachTabShowsItsPage() throws Exception {
        Stub.start();
        MainActivity a = start();
        // There are eleven tabs. Positions 2 and 3 share FrgWebHistory, 7 and 8 share
        // FragRadioHistoryCollect, and 9 and 10 share FragAlbumHistoryCollect.
        String[] titles = {"首页", "听单", "历史", "收藏", "电台", "发现", "评测", "电台记录", "电台收藏", "专辑记录", "专辑收藏"};
        Class<?>[] pages = {FragHome.class, FrgListen.class, FrgWebHistory.class, FrgWebHistory.class,
                RadiosFragment.class, FragZhuanji.class, FragReadTest.class, FragRadioHistoryCollect.class,
                FragRadioHistoryCollect.class, FragAlbumHistoryCollect.class, FragAlbumHistoryCollect.class};
        TabLayout tabs = a.findViewById(R.id.main_tab);
        assertEquals(titles.length, tabs.getTabCount());
        Fragment home = null;
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            Fragment page = tab(a, i);
            assertEquals(pages[i], page.getClass());
            // Only the page at position 0 is kept, for the check after the loop.
            home = i == 0 ? page : home;
            assertNotNull(page.getView());
            assertTrue(page.isAdded());
        }
        // The home page's view is gone, but a late fetch result through its own handler must not crash.
        assertNull(home.getView());
        // Reflection reaches the private handler so that messages can arrive after the view is
        // gone. One message carries nothing, and the other carries the string "a,b".
        Field handler = FragHome.class.getDeclaredField("myHandler");
        handler.setAccessible(true);
        ((Handler) handler.get(home)).sendEmptyMessage(1);
        ((Handler) handler.get(home)).obtainMessage(0, "a,b").sendToTarget();
        ShadowLooper.idleMainLooper();
        // The activity not finishing is the sign that neither message crashed it.
        assertFalse(a.isFinishing());
    }

    @Test
    public void homeQuickLinkAndAccountGridOpenTheBrowser() throws Exception {
        Stub.start();
        MainActivity a = start();
        View home = tab(a, 0).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_web).getVisibility());
        // The quick link opens the browser with an ACTION_MAIN intent carrying its address.
        click(home.findViewById(R.id.ll_zh));
        Intent intent = next(a);
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals("https://www.zhihu.com/", intent.getStringExtra("url"));

        final GridView grid = home.findViewById(R.id.gv_gzh);
        // The grid's adapter is set only after the background fetch, so the test waits for it
        // instead of idling once.
        Loop.until(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The grid shows six accounts. Tapping the second one opens a type=1 search for its name,
        // URL-encoded as UTF-8.
        assertEquals(6, grid.getAdapter().getCount());
        TextView cell = grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_item);
        assertEquals("每日一读", cell.getText().toString());
        click(cell);
        assertEquals("https://weixin.sogou.com/weixinwap?type=1&ie=utf8&_sug_=n&_sug_type_=-1&s_from=input&query="
                + URLEncoder.encode("每日一读", "utf-8"), next(a).getStringExtra("url"));
    }

    @Test
    public void withTheServerDownTheAccountGridIsHidden() throws Exception {
        Stub.start();
        // Stub is started and then stopped before the activity starts, so the home page's fetch
        // runs without it.
        Stub.stop();
        try {
            Fragment home = tab(start(), 0);
            Field fetch = FragHome.class.getDeclaredField("getGZHThread");
            fetch.setAccessible(true);
            ((Thread) fetch.get(home)).join(20000);
            ShadowLooper.idleMainLooper();
            GridView grid = home.getView().findViewById(R.id.gv_gzh);
            assertEquals(View.GONE, grid.getVisibility());
            assertNull(grid.getAdapter());
        } finally {
            // The finally block starts Stub again, even after a failure, so later tests find it
            // running.
            Stub.start();
        }
    }

    @Test
    public void betweenComparesDateAndTimeAsOneNumber() {
        // between is true when the first time is equal to or later than the second. An equal time
        // and the next morning pass, while one second earlier, or the last second of the year
        // before, fails.
        assertTrue(App.between("2019-02-27 20:00:00", "2019-02-27 20:00:00"));
        assertTrue(App.between("2019-02-28 08:00:00", "2019-02-27 20:00:00"));
        assertFalse(App.between("2019-02-27 19:59:59", "2019-02-27 20:00:00"));
        assertFalse(App.between("2018-12-31 23:59:59", "2019-01-01 00:00:00"));
    }

    @Test
    public void searchOpensAnAddressAsItIsAndWordsThroughTheSearchAndKeepsThem() throws Exception {
        Stub.start();
        MainActivity a = start();
        // Tapping the home search box opens SearchActivity, and the test builds that activity from
        // the very intent the tap started.
        click(tab(a, 0).getView().findViewById(R.id.et_goodsname));
        Intent fromHome = next(a);
        assertEquals(SearchActivity.class.getName(), fromHome.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<SearchActivity> c =
                Robolectric.buildActivity(SearchActivity.class, fromHome).setup();
        SearchActivity s = c.get();
        EditText name = s.findViewById(R.id.et_name);
        assertEquals(View.VISIBLE, s.findViewById(R.id.tv_nodata).getVisibility());

        // Input that is only spaces counts as empty: it shows a toast and starts nothing.
        name.setText("  ");
        click(s.findViewById(R.id.btn_search));
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        // Input that is an address opens in the browser unchanged, its query string included.
        name.setText("https://www.example.com/a?x=1&y=2");
        click(s.findViewById(R.id.btn_search));
        Intent intent = shadowOf(s).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals("https://www.example.com/a?x=1&y=2", intent.getStringExtra("url"));

        String search = "https://weixin.sogou.com/weixinwap?type=2&ie=utf8&_sug_=n&_sug_type_=-1&s_from=input&query=";
        name.setText("3.14 读书");
        click(s.findViewById(R.id.btn_search));
        // Other words go to the type=2 search URL in form encoding. "3.14 读书" becomes
        // 3.14+%E8%AF%BB%E4%B9%A6: the space turns into + and each Chinese character into its
        // UTF-8 bytes.
        assertEquals(search + "3.14+%E8%AF%BB%E4%B9%A6", shadowOf(s).getNextStartedActivity().getStringExtra("url"));

        // Pausing and resuming the screen brings in the saved entries. The blank input was not
        // saved, and the two real ones appear in the order they were searched.
        c.pause().resume();
        ListView list = s.findViewById(R.id.lv_tiaoma);
        assertEquals(View.GONE, s.findViewById(R.id.tv_nodata).getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("https://www.example.com/a?x=1&y=2", list.getAdapter().getItem(0));
        assertEquals("3.14 读书", list.getAdapter().getItem(1));
        // Tapping a saved entry runs the same search as before.
        shadowOf(list).performItemClick(1);
        assertEquals(search + "3.14+%E8%AF%BB%E4%B9%A6", shadowOf(s).getNextStartedActivity().getStringExtra("url"));
    }

    private static void row(String name, String url, int type, int istxt) {
        LLHistoryData data = new LLHistoryData();
        data.setName(name);
        data.setUrl(url);
        // Every row gets the same time string, so the time alone does not set the order of rows.
        data.setTime("1700000000");
        data.setType(type);
        data.setIstxt(istxt);
        data.save();
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        // Measuring and laying out the list at a fixed 1080x1920 makes the RecyclerView bind its
        // rows. Without a layout, findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) holder(list, position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void historyAndCollectionTabsListOpenAndDelete() throws Exception {
        Stub.start();
        String html = "<html><meta charset='UTF-8'><title>文字</title><p>正文</p></html>";
        // These make one plain history row, one row with type 12 that the collection tab lists,
        // and one text row with istxt 1 whose url holds its HTML.
        row("旧页", "https://a.example/old", 1, 0);
        row("藏页", "https://a.example/kept", 12, 0);
        row("文字", html, 1, 1);
        MainActivity a = start();
        RecyclerView history = tab(a, 2).getView().findViewById(R.id.xreyclerview);
        RecyclerView collection = tab(a, 3).getView().findViewById(R.id.xreyclerview);
        // Each list ends in a load-more footer row.
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("文字", name(history, 0));
        assertEquals("旧页", name(history, 1));
        assertEquals(2, collection.getAdapter().getItemCount());
        assertEquals("藏页", name(collection, 0));

        // A text row opens the browser with ACTION_SEND_MULTIPLE, passing its name as the title
        // and its stored HTML as the text. A web row opens with ACTION_MAIN and its address.
        click(holder(history, 0).itemView);
        Intent intent = next(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, intent.getAction());
        assertEquals("文字", intent.getStringExtra(App.TITLE));
        assertEquals(html, intent.getStringExtra(Intent.EXTRA_TEXT));
        click(holder(history, 1).itemView);
        intent = next(a);
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertEquals("https://a.example/old", intent.getStringExtra("url"));

        // Confirming a long-press delete removes only that row from the list and the database, and
        // leaves the collected row in place.
        holder(history, 1).itemView.performLongClick();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals(0, DataSupport.where("url = ?", "https://a.example/old").find(LLHistoryData.class).size());
        assertEquals(1, DataSupport.where("url = ?", "https://a.example/kept").find(LLHistoryData.class).size());

        // after a pull, one scroll to the end brings one more page, on the main thread
        for (int i = 0; i < 40; i++) {
            row("页" + i, "https://a.example/" + i, 1, 0);
        }
        Rows.pullDown((SwipeRefreshLayout) history.getParent());
        Rows.toEnd(history);
        assertEquals(41, history.getAdapter().getItemCount());
    }
}
