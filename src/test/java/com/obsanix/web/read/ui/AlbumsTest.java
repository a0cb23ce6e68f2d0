/*
 * Covers the album screens against the stub server, with CommonRequest.offline switched on around
 * single steps to force a failure. Discover (pager item 5) splits the fetched categories into four
 * titled sections and a grid. A choice starts ZjRadioAct with categoryid and itamname, and a row
 * there opens ZjInfoAct for an album. The album page lists tracks 20 per page with a page picker,
 * plays from a tapped track, records history and toggles the collection. Loop.until waits for
 * answers from background work, and Rows reaches the inner RecyclerView and fakes drags, pulls and
 * scrolls.
 */
package com.obsanix.web.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.Loop;
import com.obsanix.web.read.R;
import com.obsanix.web.read.Rows;
import com.obsanix.web.read.Stub;
import com.obsanix.web.read.adpater.RecyclerTrackAdapter;
import com.obsanix.web.read.data.ZjCollectedData;
import com.obsanix.web.read.data.ZjHistoryData;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Discover (FragZhuanji), albums by category (ZjRadioAct) and the album page (ZjInfoAct). */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    @Before
    public void stub() throws Exception {
        Stub.start(); // cover images go to the stub, not out
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Items may be Category objects or plain strings; both become the display name, and any other
     * type would throw ClassCastException.
     */
    private static List<String> labels(ListAdapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            labels.add(item instanceof Category ? ((Category) item).getCategoryName() : (String) item);
        }
        return labels;
    }

    @Test
    public void discoverSplitsTheCategoriesAndAChoiceOpensItsAlbums() throws Exception {
        // leaving at once: the category answer that comes after the pages are gone is dropped quietly
        org.robolectric.android.controller.ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) left.get().findViewById(R.id.main_viewpager)).setCurrentItem(5);
        // The activity is torn down right after its page is selected, and two seconds of looper
        // time let the late category answer arrive with no views left; the test goes on only if
        // that does not throw.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // with no network the page says so
        MainActivity down = Robolectric.buildActivity(MainActivity.class).setup().get();
        // offline is on only while the page switch starts its request, so that one request fails
        // and later steps are online.
        CommonRequest.offline = true;
        ((ViewPager) down.findViewById(R.id.main_viewpager)).setCurrentItem(5);
        CommonRequest.offline = false;
        // FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>.
        TextView failed = (TextView) down.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.main_viewpager + ":5").getView().findViewById(R.id.gank_load_failed_tv);
        Loop.until(() -> failed.getVisibility() == View.VISIBLE);
        // The failure text shown is CommonRequest.OFFLINE itself.
        assertEquals(CommonRequest.OFFLINE, failed.getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(5);
        GridView rest = (GridView) main.findViewById(R.id.zjGridview);
        Loop.until(() -> rest.getAdapter() != null);

        // the four top groups get their own sections, "其他" is dropped, the rest fill the grid
        View d = main.getWindow().getDecorView();
        assertEquals(Arrays.asList("头条", "有声书", "音乐", "娱乐"), Arrays.asList(text(d, R.id.tv_title1),
                text(d, R.id.tv_title2), text(d, R.id.tv_title3), text(d, R.id.tv_title4)));
        // The grid holds the categories left after the four sections, with 其他 left out.
        assertEquals(Arrays.asList("儿童", "相声评书", "历史", "外语"), labels(rest.getAdapter()));
        GridView books = (GridView) main.findViewById(R.id.gridview2);
        // This section's grid holds plain name strings; its first is 悬疑.
        assertEquals("悬疑", books.getAdapter().getItem(0));

        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        Intent albums = shadowOf(main).getNextStartedActivity();
        assertEquals(ZjRadioAct.class.getName(), albums.getComponent().getClassName());
        // A section item passes the category id, 3 here, and its name as itamname.
        assertEquals(3L, albums.getLongExtra("categoryid", 0));
        assertEquals("悬疑", albums.getStringExtra("itamname"));

        ZjRadioAct act = Robolectric.buildActivity(ZjRadioAct.class, albums).setup().get();
        assertEquals("悬疑", ((Toolbar) act.findViewById(R.id.widget_toolbar)).getTitle().toString());
        RecyclerView[] list = new RecyclerView[1];
        Loop.until(() -> (list[0] = Rows.of(act.findViewById(R.id.xreyclerview))).getChildCount() > 0);
        assertEquals(2, list[0].getAdapter().getItemCount());
        View first = list[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("雾港疑案", text(first, R.id.trackname));
        first.performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(ZjInfoAct.class.getName(), page.getComponent().getClassName());
        // The album travels as a Parcelable extra; 301 is the first row's album.
        assertEquals(301L, ((Album) page.getParcelableExtra("album")).getId());

        // a whole category from the grid pages by 20: a drag at the end loads page 2, a pull starts again
        rest.getAdapter().getView(2, null, rest).findViewById(R.id.ll_item).performClick(); // 历史, 21 albums
        albums = shadowOf(main).getNextStartedActivity();
        assertEquals(9L, albums.getLongExtra("categoryid", 0));
        // A grid choice passes an empty itamname.
        assertEquals("", albums.getStringExtra("itamname"));
        View all = Robolectric.buildActivity(ZjRadioAct.class, albums).setup().get().findViewById(R.id.xreyclerview);
        Loop.until(() -> Rows.of(all).getChildCount() > 0);
        RecyclerView.Adapter<?> rows = Rows.of(all).getAdapter();
        // Page 1 holds 20 of the category's 21 albums.
        assertEquals(20, rows.getItemCount());
        CommonRequest.offline = true; // a failed drag leaves page 2 for the next one
        Rows.dragUp(Rows.of(all));
        ShadowLooper.idleMainLooper();
        CommonRequest.offline = false;
        // The drag made while offline failed, so this online drag loads page 2.
        Rows.dragUp(Rows.of(all));
        // 21 items, and view type 0 at index 20 marks an album row rather than the loading row.
        Loop.until(() -> rows.getItemCount() == 21 && rows.getItemViewType(20) == 0); // not the progress row
        Rows.pullDown((XrecyclerView) all);
        // A pull reloads from page 1, so the count drops back to 20 and refreshing ends.
        Loop.until(() -> rows.getItemCount() == 20);
        assertFalse(((XrecyclerView) all).isRefreshing());
    }

    @Test
    public void albumPageShowsTracksByPagePlaysAndCollects() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("albumId", 301L); // 雾港疑案, 46 tracks
        ZjInfoAct page = Robolectric.buildActivity(ZjInfoAct.class, intent).setup().get();
        TextView pages = (TextView) page.findViewById(R.id.tv_page);
        Loop.until(() -> pages.getText().length() > 0);
        // 46 tracks at 20 per page give ceil(46 / 20) = 3 pages.
        assertEquals("选集：第1页 / 共3页", pages.getText().toString());
        RecyclerView list = Rows.of(page.findViewById(R.id.xreyclerview));
        assertEquals(20, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("雾港疑案 第1集", text(row, R.id.trackname));
        // 397 s is 6 × 60 + 37, shown as 06:37.
        assertTrue(text(row, R.id.tv_peopele), text(row, R.id.tv_peopele).contains("06:37")); // 397 s

        // the page picker: ascending labels of 20, the last one short; a choice loads that page
        pages.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) picker.findViewById(R.id.bottom_top);
        // The last label stops at the track total: page 3 holds 46 − 40 = 6 tracks.
        assertEquals(Arrays.asList("1~20", "21~40", "41~46"), labels(grid.getAdapter()));
        // Position 2 is the third label, 41~46.
        grid.performItemClick(null, 2, 2);
        Loop.until(() -> pages.getText().toString().equals("选集：第3页 / 共3页"));
        list = Rows.of(page.findViewById(R.id.xreyclerview));
        // Page 3 shows its 6 tracks, and row 1 is the 42nd.
        assertEquals(6, list.getAdapter().getItemCount());
        row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("雾港疑案 第42集", text(row, R.id.trackname));

        // playing a track plays the page from it, records the album once, and opens the player
        row.performClick();
        // Row 1 is tapped, then row 0, and the current track is the last one tapped, 第41集.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("雾港疑案 第41集",
                ((Track) XmPlayerManager.getInstance(page).getCurrSound()).getTrackTitle());
        List<ZjHistoryData> history = DataSupport.where("albumid = ?", "301").find(ZjHistoryData.class);
        // Two plays from the same album still leave one history row.
        assertEquals(1, history.size());
        Intent player = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayRadioAct.class.getName(), player.getComponent().getClassName());
        // TRACK_PAGE carries the page shown, 3.
        assertEquals(3, player.getIntExtra(App.TRACK_PAGE, 0));

        // collect toggles
        TextView collect = (TextView) page.findViewById(R.id.btn_collect);
        assertEquals("收藏", collect.getText().toString());
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        // Collecting writes one ZjCollectedData row, and the second press below removes it.
        assertEquals(1, DataSupport.where("albumid = ?", "301").find(ZjCollectedData.class).size());
        collect.performClick();
        assertEquals("收藏", collect.getText().toString());
        assertEquals(0, DataSupport.where("albumid = ?", "301").find(ZjCollectedData.class).size());

        // while a live schedule plays, a track with no title is bound without the playing icon
        XmPlayerManager manager = XmPlayerManager.getInstance(page);
        // A live schedule becomes the current sound, so no track in the list is the one playing.
        manager.playSchedule(Arrays.asList(new Schedule(1, 1001, "华夏之声", "00:00", "00:00",
                new Program("新闻", null, new ArrayList<LiveAnnouncer>()))), 0);
        RecyclerTrackAdapter untitled = new RecyclerTrackAdapter(page,
                Arrays.asList(new Track(1, null, "", 0, 60, 0, null, null, null)), manager);
        RecyclerView.ViewHolder holder = untitled.onCreateViewHolder(list, 0);
        untitled.onBindViewHolder(holder, 0);
        // iv_bofang stays GONE for a row that is not the playing sound.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_bofang).getVisibility());
    }
}
