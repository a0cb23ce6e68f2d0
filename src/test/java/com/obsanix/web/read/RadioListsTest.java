/*
 * Drives the radio list screens under Robolectric, with Stub.start run before each test. Each test
 * launches its screens through start, which records their controllers so tearDown can pause, stop
 * and destroy them. It then uses list or provinceList to find the RecyclerView inside an
 * XrecyclerView and wait until its adapter is set. The tests check list sizes by type, category
 * and province, and that clicking a row both plays it and writes history. They also check that
 * load-more survives a failed page, that refresh returns to the first page, and that search
 * keywords are stored newest first, can be deleted and open result lists.
 */
package com.obsanix.web.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.data.HistoryData;
import com.obsanix.web.read.data.SearchData;
import com.obsanix.web.read.ui.CityRadioAct;
import com.obsanix.web.read.ui.RadioCategoryAct;
import com.obsanix.web.read.ui.SearchKeyAct;
import com.obsanix.web.read.ui.SearchResultAct;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12 (radio lists by type, category and province; paging and refresh) and 14 (radio search). */
@RunWith(RobolectricTestRunner.class)
public class RadioListsTest {
    /**
     * Application context used to build each launching Intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every activity a test started, in launch order; tearDown walks this list so
     * no screen outlives its test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Destroying each screen after its test keeps one test's listeners from reacting to
            // the next test's events.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void listsByTypeCategoryAndProvinceAndPlayingOneRecordsIt() throws Exception {
        // As RadiosFragment's "国家台" sends it; by category: FRAG_FLAG other than 1 with a long type.
        RecyclerView national = list(start(RadioCategoryAct.class, new Intent(app, RadioCategoryAct.class)
                .putExtra(App.RADIO_TYPE, "1").putExtra(App.RADIO_TYPE_NAME, "国家台").putExtra(App.FRAG_FLAG, 1)));
        // list() has already idled the main looper, so this count is the first page as shown: five
        // national radios.
        assertEquals(5, national.getAdapter().getItemCount());
        // One click must both start playback and record history: the newest HistoryData row, the
        // one with the highest id, has to carry radio 1001 too.
        national.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1001, XmPlayerManager.getInstance(app).getCurrSound().getDataId());
        assertEquals(1001, DataSupport.order("id desc").find(HistoryData.class).get(0).getRadioid());

        RecyclerView music = list(start(RadioCategoryAct.class, new Intent(app, RadioCategoryAct.class)
                .putExtra(App.RADIO_TYPE, 2L).putExtra(App.RADIO_TYPE_NAME, "音乐台").putExtra(App.FRAG_FLAG, 2)));
        // Fourteen rows against the national list's five show that the two extras paths load
        // different lists.
        assertEquals(14, music.getAdapter().getItemCount());

        CityRadioAct city = start(CityRadioAct.class, new Intent(app, CityRadioAct.class));
        TabLayout tabs = city.findViewById(R.id.tab);
        // The province tabs arrive after the screen is set up, so the test waits until all four
        // exist before reading tab 0.
        Loop.until(() -> tabs.getTabCount() == 4);
        assertEquals("北京", tabs.getTabAt(0).getText().toString());
        assertEquals(3, provinceList(city, 0).getAdapter().getItemCount());
        // Selecting tab 1 makes the ViewPager build that page's fragment, which provinceList then
        // waits for.
        tabs.getTabAt(1).select();
        assertEquals("上海", tabs.getTabAt(1).getText().toString());
        assertEquals(2, provinceList(city, 1).getAdapter().getItemCount());
    }

    @Test
    public void networkRadiosPageOnAtTheEndAndRefreshStartsAgain() throws Exception {
        Activity act = start(RadioCategoryAct.class, new Intent(app, RadioCategoryAct.class)
                .putExtra(App.RADIO_TYPE_NAME, "网络台").putExtra(App.FRAG_FLAG, 1).putExtra(App.RADIO_TYPE, "3"));
        RecyclerView list = list(act);
        XrecyclerView pull = act.findViewById(R.id.xreyclerview);
        assertEquals(20, list.getAdapter().getItemCount());
        CommonRequest.offline = true; // a failed load-more leaves page 2 for the next one
        // With the request flag offline, reaching the end starts a load-more that fails, so the
        // list stays at 20 rows.
        scrollToEnd(list);
        CommonRequest.offline = false;
        // Going back to the top and idling settles the list, so the next scroll counts as a fresh
        // arrival at the bottom.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        scrollToEnd(list);
        // The retried page 2 adds three rows: 20 + 3 = 23.
        assertEquals(23, list.getAdapter().getItemCount());
        // A third arrival at the end finds no further page, so only the toast appears and the
        // count stays 23.
        scrollToEnd(list);
        assertEquals("没有更多数据...", ShadowToast.getTextOfLatestToast());
        assertEquals(23, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // The pull starts from the top, so it refreshes: the list falls back to the first page's
        // 20 rows and the spinner must stop.
        Rows.pullDown(pull);
        assertEquals(20, list.getAdapter().getItemCount());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void searchKeepsKeywordsNewestFirstDeletesThemAndShowsResults() throws Exception {
        SearchKeyAct search = start(SearchKeyAct.class, new Intent(app, SearchKeyAct.class));
        // An empty keyword must only raise a toast and start no activity.
        search.findViewById(R.id.btnSearch).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入电台名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        // The first keyword is searched twice to check that a repeat is not stored as a second
        // entry; each search opens SearchResultAct with the typed key.
        for (String key : new String[]{"华夏", "音乐", "华夏"}) {
            ((EditText) search.findViewById(R.id.editKey)).setText(key);
            search.findViewById(R.id.btnSearch).performClick();
            ShadowLooper.idleMainLooper();
            Intent results = shadowOf(search).getNextStartedActivity();
            assertEquals(SearchResultAct.class.getName(), results.getComponent().getClassName());
            assertEquals(key, results.getStringExtra(App.SEARCH_KEY));
        }

        SearchKeyAct again = start(SearchKeyAct.class, new Intent(app, SearchKeyAct.class));
        ListView keys = again.findViewById(R.id.listview);
        // A fresh screen reads the saved keywords: the repeated keyword moved to the top, and each
        // keyword appears once.
        assertEquals(Arrays.asList("华夏", "音乐"), keywords(keys));
        // Inflating row 0 and clicking its delete icon removes the top keyword from both the list
        // and the table, leaving one SearchData row.
        keys.getAdapter().getView(0, null, keys).findViewById(R.id.iv_delete).performClick();
        assertEquals(Arrays.asList("音乐"), keywords(keys));
        assertEquals(1, DataSupport.order("id desc").find(SearchData.class).size());
        // The clear-all button asks for confirmation first; its positive button empties the table
        // and hides the list.
        again.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DataSupport.order("id desc").find(SearchData.class).size());
        assertEquals(View.GONE, keys.getVisibility());

        assertEquals(6, list(start(SearchResultAct.class, new Intent(app, SearchResultAct.class)
                .putExtra(App.SEARCH_KEY, "音乐"))).getAdapter().getItemCount());
        SearchResultAct none = start(SearchResultAct.class, new Intent(app, SearchResultAct.class)
                .putExtra(App.SEARCH_KEY, "没有这个台"));
        TextView failed = none.findViewById(R.id.gank_load_failed_tv);
        // A key with no match shows the failure text instead of a list; that text only becomes
        // visible after the load, hence the wait.
        Loop.until(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到电台数据", failed.getText().toString());
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept for
        // tearDown.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The list of the screen's (first) XrecyclerView once its first page is shown. */
    private static RecyclerView list(Activity act) throws Exception {
        // Searching from the decor view covers the whole window.
        return list(act.getWindow().getDecorView());
    }

    private static RecyclerView list(View root) throws Exception {
        // The RecyclerView is a direct child of the XrecyclerView; if there are several, the loop
        // keeps the last one it finds.
        XrecyclerView x = root.findViewById(R.id.xreyclerview);
        RecyclerView list = null;
        for (int i = 0; i < x.getChildCount(); i++) {
            if (x.getChildAt(i) instanceof RecyclerView) {
                list = (RecyclerView) x.getChildAt(i);
            }
        }
        // Copied into an effectively final local so the lambda below can read it.
        RecyclerView found = list;
        Loop.until(() -> found.getAdapter() != null);
        // A further idle after the adapter appears lets posted updates and layout finish before
        // any count is read.
        ShadowLooper.idleMainLooper();
        return found;
    }

    private static RecyclerView provinceList(CityRadioAct city, int tab) throws Exception {
        // The ViewPager creates a tab's fragment and its view later than the tab itself.
        Loop.until(() -> page(city, tab) != null);
        return list(page(city, tab).getView());
    }

    private static Fragment page(CityRadioAct city, int tab) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // the tab's fragment can be found without its adapter.
        Fragment f = city.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        // A fragment without a view yet counts as not ready.
        return f == null || f.getView() == null ? null : f;
    }

    /** Flings the list to its end and lets it come to rest, as a user's swipe does. */
    private static void scrollToEnd(RecyclerView list) {
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // Three seconds of main-looper time let the smooth scroll finish, so the list's scroll
        // listeners see it settle at the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** A finger pulling the list down from its top. */
    private static List<String> keywords(ListView list) {
        // Reads each SearchData the adapter holds, in display order, and collects its keyword.
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            keys.add(((SearchData) list.getAdapter().getItem(i)).getKeyword());
        }
        return keys;
    }
}
