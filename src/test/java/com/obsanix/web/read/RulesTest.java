/*
 * Checks, outside any screen flow, rules that other screens rely on. These are the page-range
 * labels of the bottom page picker in both sort orders, the time formatting helpers, and history
 * and LitePal queries. pageLabels opens a ButtomDialogView1 on a bare activity, sets its order and
 * reads the labels out of its grid.
 */
package com.obsanix.web.read;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.obsanix.web.read.data.HistoryData;
import com.obsanix.web.read.database.LLHistoryData;
import com.obsanix.web.read.util.DataSqlHelper;
import com.obsanix.web.read.util.ToolUtil;
import com.obsanix.web.read.view.ButtomDialogView1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules the album, player and history screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static List<String> pageLabels(int count, boolean asc) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // count is the total to split; the labels cover it in ranges of 20.
        ButtomDialogView1 dialog = new ButtomDialogView1(activity, true, true, count, true);
        dialog.show();
        // The order is applied to the dialog already shown, and the grid's adapter is read
        // afterwards.
        dialog.setAsc(asc);
        ListAdapter adapter = ((GridView) dialog.findViewById(R.id.bottom_top)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add((String) adapter.getItem(i));
        }
        return labels;
    }

    @Test
    public void pagePickerLabelsAscendingAndDescending() {
        // Descending ranges count down from the top in steps of 20, so the remainder falls to the
        // last label: 45 gives 26~45, 6~25 and then 1~5.
        assertEquals(Arrays.asList("26~45", "6~25", "1~5"), pageLabels(45, false));
        assertEquals(Arrays.asList("1~20", "21~40"), pageLabels(40, true));
        assertEquals(Arrays.asList("21~40", "1~20"), pageLabels(40, false));
    }

    @Test
    public void timeFormatsFromAnHourOn() {
        // 3725000 ms is 1 h 2 min 5 s, so the hour is shown; 3599999 ms is just under an hour,
        // stays as m:ss and drops the leftover milliseconds.
        assertEquals("1:02:05", ToolUtil.formatTime(3725000));
        assertEquals("59:59", ToolUtil.formatTime(3599999));
        // secondToTime takes seconds: 1800 s is 30 minutes.
        assertEquals("30:00", ToolUtil.secondToTime(1800));
    }

    @Test
    public void rowQueriesBindValuesOrderAndLimit() {
        // the radio history: one row a radio, a replayed radio becomes the newest
        for (long radio = 1001; radio <= 1006; radio++) {
            DataSqlHelper.addHistoryData(radio);
        }
        // Replaying 1001 moves it to the newest position rather than adding a second row.
        DataSqlHelper.addHistoryData(1001);
        List<Long> newest = new ArrayList<>();
        for (HistoryData h : DataSupport.order("id desc").limit(5).<HistoryData>find(HistoryData.class)) {
            newest.add(h.getRadioid());
        }
        // The five newest are the replayed 1001, then 1006 down to 1003.
        assertEquals(Arrays.asList(1001L, 1006L, 1005L, 1004L, 1003L), newest);
        assertEquals(1, DataSqlHelper.deleteHistoryData(1003));
        // Six radios less the deleted one leave five; the order and limit travel inside the where
        // string.
        assertEquals(5, DataSupport.where("1=1 order by id desc limit 0,20").find(HistoryData.class).size());

        // a value with a quote is bound, not pasted into the SQL
        LLHistoryData page = new LLHistoryData();
        page.setName("It's \"new\"");
        page.setUrl("https://example.org/a?b='c'");
        page.setType(12);
        page.save();
        // Values with quotes match through the ? placeholder; the second query asks for type 1,
        // not the saved 12, so it finds nothing.
        assertEquals(1, DataSupport.where("name = ? AND type = 12", "It's \"new\"").find(LLHistoryData.class).size());
        assertEquals(0, DataSupport.where("url = ? AND type=1", "https://example.org/a?b='c'").find(LLHistoryData.class).size());
    }
}
