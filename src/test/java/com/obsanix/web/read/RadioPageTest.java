/*
 * Exercises the radio tab of MainActivity, the MoreRadioAct lists and DataSqlHelper's row
 * bookkeeping. Tests first seed history and collected rows through DataSqlHelper, then open a
 * screen with start. Assertions read both the lists' Radio names and the LitePal tables ordered by
 * id descending, so the newest row comes first. click and deleteFirst idle the main looper after
 * each action, so the screen's response has landed before the next assertion.
 */
package com.obsanix.web.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.data.CollectedData;
import com.obsanix.web.read.data.HistoryData;
import com.obsanix.web.read.data.ZjCollectedData;
import com.obsanix.web.read.data.ZjHistoryData;
import com.obsanix.web.read.ui.MainActivity;
import com.obsanix.web.read.ui.MoreRadioAct;
import com.obsanix.web.read.ui.PlayRadioAct;
import com.obsanix.web.read.util.DataSqlHelper;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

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

/** Jobs 11 (radio page) and 13 (more radios), and DataSqlHelper's one row per id. */
@RunWith(RobolectricTestRunner.class)
public class RadioPageTest {
    /**
     * Controllers for tearDown, in launch order; more() relies on the last entry being the
     * activity it just opened.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    @After
    public void tearDown() {
        // The stand-in player is process-wide: destroyed screens drop their listeners from it.
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void radioPageListsPlaysRecordsCollectsAndOpensThePlayer() throws Exception {
        // Seeding 1002 and then 1003 makes 1003 the newest history row, so the played list shows
        // it first.
        DataSqlHelper.addHistoryData(1002);
        DataSqlHelper.addHistoryData(1003);
        DataSqlHelper.addCollectedData(3001);
        MainActivity main = start(MainActivity.class, new Intent());
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(4).select();
        ShadowLooper.idleMainLooper();
        Fragment page = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":4");
        ListView hot = page.getView().findViewById(R.id.hotListview);
        ListView played = page.getView().findViewById(R.id.histoyListview);
        ListView collected = page.getView().findViewById(R.id.collectListview);
        // The three lists fill after setup, so the test waits until all three adapters are set.
        Loop.until(() -> hot.getAdapter() != null && played.getAdapter() != null && collected.getAdapter() != null);
        assertEquals(Arrays.asList("华夏之声", "华夏经济广播", "华夏音乐广播", "北京交通广播", "北京新闻广播"), names(hot));
        assertEquals(Arrays.asList("华夏音乐广播", "华夏经济广播"), names(played));
        assertEquals(Arrays.asList("轻音乐网络台"), names(collected));

        // With nothing playing yet, the control bar only raises a toast.
        click(page, R.id.control_bar);
        assertEquals("您还没有选择要播放的电台", ShadowToast.getTextOfLatestToast());

        // Playing hot row 0 shows its name in the bar and puts its id, 1001, at the top of
        // history.
        hot.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1001, XmPlayerManager.getInstance(main).getCurrSound().getDataId());
        assertEquals("华夏之声", ((TextView) page.getView().findViewById(R.id.message)).getText().toString());
        // 1001 is now newest, followed by the seeded rows in reverse order of insertion: 1003,
        // then 1002.
        assertEquals(Arrays.asList(1001L, 1003L, 1002L), historyIds());

        // The collect icon toggles: the first click adds 1001 to the collection and the second
        // removes it.
        click(page, R.id.iv_cellect);
        assertEquals("已收藏电台", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSqlHelper.isHasCollect(1001));
        click(page, R.id.iv_cellect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(DataSqlHelper.isHasCollect(1001));

        // Once a radio is playing, the same bar opens PlayRadioAct instead of raising a toast.
        click(page, R.id.control_bar);
        assertEquals(PlayRadioAct.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreRadiosListPlayedHotAndCollectedAndDeletePlayedOrCollected() throws Exception {
        DataSqlHelper.addHistoryData(1002);
        DataSqlHelper.addHistoryData(1003);
        // Flag 1 with MY_JILU true lists the play history.
        ListView played = more("播放记录", 1, true);
        assertEquals(Arrays.asList("华夏音乐广播", "华夏经济广播"), names(played));
        // Deleting the top row, the newest one (1003), leaves only 1002 in the table.
        deleteFirst(played);
        assertEquals(Arrays.asList("华夏经济广播"), names(played));
        assertEquals(Arrays.asList(1002L), historyIds());

        // Flag 2 without MY_JILU lists the hot chart, which holds thirty rows here.
        ListView hot = more("热门排行", 2, false);
        assertEquals(30, hot.getAdapter().getCount());
        assertEquals("华夏之声", names(hot).get(0));

        // With no collected rows, the screen shows the failure text instead of a list; more()
        // returns as soon as either one appears.
        more("我的收藏", 3, true);
        TextView failed = started.get(started.size() - 1).get().findViewById(R.id.gank_load_failed_tv);
        assertEquals("您还没有收藏任何电台", failed.getText().toString());
        DataSqlHelper.addCollectedData(3001);
        DataSqlHelper.addCollectedData(3002);
        // 3002 was collected last, so it is listed first.
        ListView collected = more("我的收藏", 3, true);
        assertEquals(Arrays.asList("怀旧金曲台", "轻音乐网络台"), names(collected));
        deleteFirst(collected);
        assertEquals(Arrays.asList("轻音乐网络台"), names(collected));
        // Deleting the first row removes 3002 and keeps 3001.
        assertFalse(DataSqlHelper.isHasCollect(3002));
        assertTrue(DataSqlHelper.isHasCollect(3001));
    }

    @Test
    public void dataSqlHelperKeepsOneRowPerIdAndCountsDeletes() {
        // (The radio history's one row per id is in RulesTest.)
        DataSqlHelper.addCollectedData(7);
        // A second add of the same id keeps a single row.
        DataSqlHelper.addCollectedData(7);
        assertEquals(1, DataSupport.where("radioid = ?", "7").find(CollectedData.class).size());
        // deleteCollectedData returns the number of rows removed, so repeating the delete returns
        // 0.
        assertEquals(1, DataSqlHelper.deleteCollectedData(7));
        assertEquals(0, DataSqlHelper.deleteCollectedData(7));
        assertFalse(DataSqlHelper.isHasCollect(7));

        // The album collection and album history tables follow the same one-row-per-id rule.
        DataSqlHelper.addZjCollectedData(9);
        DataSqlHelper.addZjCollectedData(9);
        DataSqlHelper.addZjHistoryData(9);
        DataSqlHelper.addZjHistoryData(9);
        assertEquals(1, DataSupport.order("id desc").find(ZjCollectedData.class).size());
        assertEquals(1, DataSupport.order("id desc").find(ZjHistoryData.class).size());
        assertTrue(DataSqlHelper.isZjHasCollect(9));
        assertEquals(1, DataSqlHelper.deleteZjCollectedData(9));
        assertEquals(1, DataSqlHelper.deleteZjHistoryData(9));
        assertFalse(DataSqlHelper.isZjHasCollect(9));
    }

    /** MoreRadioAct with the extras RadiosFragment's "more" links send. */
    private ListView more(String title, int flag, boolean mine) throws Exception {
        // MY_JILU is true for the user's own lists (history and collection) and false for the hot
        // chart.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreRadioAct.class)
                .putExtra(App.RADIO_TYPE_NAME, title).putExtra(App.FRAG_FLAG, flag).putExtra(App.MY_JILU, mine);
        MoreRadioAct act = start(MoreRadioAct.class, intent);
        ListView list = act.findViewById(R.id.listview);
        TextView failed = act.findViewById(R.id.gank_load_failed_tv);
        // Waits for either outcome, an adapter or the failure text; an empty collection ends on
        // the failure text.
        Loop.until(() -> list.getAdapter() != null || failed.getVisibility() == android.view.View.VISIBLE);
        return list;
    }

    /** Butter Knife's click listener takes the next click only after the main looper has run. */
    private static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void deleteFirst(ListView list) {
        // Calls the long-click listener directly for row 0; it opens a confirm dialog whose
        // positive button deletes the row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    private static List<String> names(ListView list) {
        Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a Radio, so names come back in display order.
            names.add(((Radio) adapter.getItem(i)).getRadioName());
        }
        return names;
    }

    private static List<Long> historyIds() {
        List<Long> ids = new ArrayList<>();
        // Radio ids from the history table, newest first.
        for (HistoryData h : DataSupport.order("id desc").find(HistoryData.class)) {
            ids.add(h.getRadioid());
        }
        return ids;
    }
}
