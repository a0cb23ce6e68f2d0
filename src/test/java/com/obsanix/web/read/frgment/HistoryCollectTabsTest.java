/*
 * Checks MainActivity's album history tab (pager item 9, flag 1), radio collection tab (item 8,
 * flag 2) and album collection tab (item 10, flag 2) over rows stored through DataSqlHelper. tab
 * switches the pager, idles so the page's fragment is attached, and finds it by class and by its
 * "flag" argument. Each list is checked for order and content. A long press followed by confirm
 * then deletes a row from both the adapter and the LitePal table.
 */
package com.obsanix.web.read.frgment;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.Loop;
import com.obsanix.web.read.R;
import com.obsanix.web.read.Rows;
import com.obsanix.web.read.Stub;
import com.obsanix.web.read.data.CollectedData;
import com.obsanix.web.read.data.ZjHistoryData;
import com.obsanix.web.read.ui.MainActivity;
import com.obsanix.web.read.util.DataSqlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** MainActivity's tabs 电台收藏 (FragRadioHistoryCollect) and 专辑记录/专辑收藏 (FragAlbumHistoryCollect). */
@RunWith(RobolectricTestRunner.class)
public class HistoryCollectTabsTest {

    private static View tab(MainActivity main, int index, Class<?> cls, int flag) {
        ((ViewPager) main.findViewById(R.id.main_viewpager)).setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Two of the tabs are FragAlbumHistoryCollect, so the flag argument tells them apart;
            // getArguments is read only for instances of cls.
            if (cls.isInstance(f) && f.getArguments().getInt("flag") == flag) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /**
     * Presses the positive button of the latest dialog, then idles so the delete it starts reaches
     * the adapter.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsListNewestFirstAndDelete() throws Exception {
        Stub.start();
        // Album 301 is stored before 101, so the newest row shown first is album 101, and deleting
        // it leaves only 301.
        DataSqlHelper.addZjHistoryData(301);
        DataSqlHelper.addZjHistoryData(101);
        DataSqlHelper.addCollectedData(2001);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        View albums = tab(main, 9, FragAlbumHistoryCollect.class, 1);
        RecyclerView[] list = new RecyclerView[1];
        // The one-slot array lets the lambda keep the last RecyclerView that Rows.of returned, for
        // the asserts below.
        Loop.until(() -> (list[0] = Rows.of(albums.findViewById(R.id.xreyclerview))).getChildCount() > 0);
        assertEquals(2, list[0].getAdapter().getItemCount());
        View first = list[0].findViewHolderForAdapterPosition(0).itemView;
        assertEquals("环球早报", ((TextView) first.findViewById(R.id.trackname)).getText().toString());
        first.performLongClick();
        confirm();
        assertEquals(1, list[0].getAdapter().getItemCount());
        // The row left in the table is the older album, which shows the first row was the one
        // removed.
        assertEquals(301, DataSupport.where("1=1").find(ZjHistoryData.class).get(0).getAlbumid());

        View radios = tab(main, 8, FragRadioHistoryCollect.class, 2);
        ListView radioList = (ListView) radios.findViewById(R.id.listview);
        // The adapter is set only once the collected radio has loaded.
        Loop.until(() -> radioList.getAdapter() != null);
        assertEquals(1, radioList.getAdapter().getCount());
        // Builds row 0 straight from the adapter, so the check does not depend on the ListView
        // having laid out its children.
        View row = radioList.getAdapter().getView(0, null, radioList);
        assertEquals("北京新闻广播", ((TextView) row.findViewById(R.id.trackname)).getText().toString());
        radioList.getOnItemLongClickListener().onItemLongClick(radioList, row, 0, 0);
        confirm();
        assertEquals(0, radioList.getAdapter().getCount());
        assertEquals(0, DataSupport.where("1=1").find(CollectedData.class).size());

        View collected = tab(main, 10, FragAlbumHistoryCollect.class, 2);
        // With no collected album the tab shows its empty-state text in failed_tv.
        assertEquals("您还没有收藏任何专辑",
                ((TextView) collected.findViewById(R.id.failed_tv)).getText().toString());
    }
}
