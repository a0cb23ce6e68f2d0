/*
 * Feeds a BaseAdapter list of radio Schedule entries for one day, chosen by the value given at
 * construction: 0, 1 or anything else. For 0, the constructor finds the first entry whose
 * start-end range holds the current clock time. Rows up to and including that entry are drawn
 * enabled, and later rows are greyed out. The caller names the playing row through
 * setCurrentPlayIndex. That row gets an indicator image when the app-wide
 * App.isIsPlayYesterdaySchedule flag points at the same day. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.obsanix.web.read.adpater;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

//节目单列表适配器
public class ScheduleListAdapter extends BaseAdapter {
    Context mCtx;

    List<Schedule> mList;

    /**
     * Fixed at construction; getView reads it to pick one of its three colouring branches.
     */
    private int mCurrentFrag;

    //mCurrentTimeIndex - 当前的时间段
    //mCurrentPlayIndex - 正在播放的节目位置
    private int mCurrentTimeIndex;
    /**
     * Stays 0 until setCurrentPlayIndex is called, so by default the first row is marked as
     * playing when the day flag matches.
     */
    private int mCurrentPlayIndex;

    public ScheduleListAdapter(Context ctx, List<Schedule> list, int current) {
        mCtx = ctx;
        mList = list;
        mCurrentFrag = current;
        // Only the 0 list looks for the current slot; for other values mCurrentTimeIndex stays 0.
        // The loop stops at the first match. If nothing matches, the index also stays 0, so only
        // row 0 is drawn enabled.
        if (current == 0) {
            for (int index = 0; index < list.size(); index++) {
                Schedule schedule = list.get(index);
                int result = getCurrentPlayTimeIndex(index, schedule.getStartTime(), schedule.getEndTime());
                if (result != -1) {
                    mCurrentTimeIndex = result;
                    break;
                }
            }
        }
    }

    /**
     * getView reads this value, so the new index shows only after the list redraws its rows.
     */
    public void setCurrentPlayIndex(int currentPlayIndex) {
        mCurrentPlayIndex = currentPlayIndex;
    }

    public int getCurrentTimeIndex() {
        return mCurrentTimeIndex;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView title;
        public TextView athour;
        public ImageView iv_icon;
        public TextView tv_status;
        public TextView tv_time;
        public ImageView iv_donghua;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        // A new row is inflated, its six child views are looked up once, and the holder is stored
        // in the view's tag. A recycled convertView reuses that holder and skips the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LinearLayout.inflate(mCtx, R.layout.schedulelist_item, null);
            holder.title = (TextView) view.findViewById(R.id.tv_title);
            holder.athour = (TextView) view.findViewById(R.id.tv_athour);
            holder.iv_donghua = (ImageView) view.findViewById(R.id.iv_donghua);
            holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        Schedule schedule = mList.get(position);
        Program program = schedule.getRelatedProgram();
        holder.title.setText(mList.get(position).getRelatedProgram().getProgramName());
        holder.tv_time.setText(schedule.getStartTime() + "-" + schedule.getEndTime());
        // A null or empty announcer list shows the unknown label. Otherwise each nickname is
        // followed by one space, so the text ends with a space.
        if ((program.getAnnouncerList() == null) || (program.getAnnouncerList().size() <= 0)) {
            holder.athour.setText("未知");
        } else {
            String announcer = "";
            for (int index = 0; index < program.getAnnouncerList().size(); index++) {
                announcer += program.getAnnouncerList().get(index).getNickName() + " ";
            }
            if (announcer != null) {
                holder.athour.setText(announcer);
            } else {
                holder.athour.setText("未知");
            }
        }
        if (mCurrentFrag == 1) //明日
        {
            holder.title.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
            holder.athour.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
            holder.tv_status.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
            holder.tv_time.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
            holder.iv_icon.setVisibility(View.INVISIBLE);
            holder.iv_donghua.setVisibility(View.GONE);
        } else if (mCurrentFrag == 0) //今日
        {
            // Here the indicator shows only when the app-wide flag is false and this row is the
            // playing one.
            if (!App.isIsPlayYesterdaySchedule()) {
                if (position == mCurrentPlayIndex) {
                    holder.iv_donghua.setVisibility(View.VISIBLE);
                    Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_donghua);
                } else {
                    holder.iv_donghua.setVisibility(View.GONE);
                }
            } else {
                holder.iv_donghua.setVisibility(View.GONE);
            }
            // Rows at or before the current slot use enabled colours and show the icon. Later rows
            // are grey, and their icon is hidden but keeps its space. Example: with
            // mCurrentTimeIndex 5, rows 0 to 5 are enabled and rows from 6 on are grey.
            if (position <= mCurrentTimeIndex) {
                holder.title.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_true));
                holder.athour.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_normal));
                holder.tv_status.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_normal));
                holder.tv_time.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_normal));
                holder.iv_icon.setVisibility(View.VISIBLE);
                Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_donghua);
            } else {
                holder.title.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
                holder.athour.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
                holder.tv_status.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
                holder.tv_time.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_false));
                holder.iv_icon.setVisibility(View.INVISIBLE);
                Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_donghua);
            }
        } else  //昨天
        {
            // This branch uses the same indicator rule as the 0 branch with the flag reversed, and
            // draws every row enabled.
            if (App.isIsPlayYesterdaySchedule()) {
                if (position == mCurrentPlayIndex) {
                    holder.iv_donghua.setVisibility(View.VISIBLE);
                    Glide.with(mCtx).load(R.mipmap.play_radio).into(holder.iv_donghua);
                } else {
                    holder.iv_donghua.setVisibility(View.GONE);
                }
            } else {
                holder.iv_donghua.setVisibility(View.GONE);
            }
            holder.title.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_true));
            holder.athour.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_normal));
            holder.tv_status.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_normal));
            holder.tv_time.setTextColor(ContextCompat.getColor(mCtx, R.color.schedule_eanble_normal));
            holder.iv_icon.setVisibility(View.VISIBLE);
        }
        return view;
    }

    //当前时间落在该节目的起止时间之间时返回 index，否则返回 -1
    private int getCurrentPlayTimeIndex(int index, String startTime, String endTime) {
        // Null or empty times cannot be compared, so they count as no match.
        if ((startTime == null) || (startTime.equals("")) || (endTime == null) || (endTime.equals(""))) {
            return -1;
        }
        int start;
        int now;
        int end;
        try {
            // Dropping the colons turns each time into a number, e.g. "08:30" becomes 830 and
            // "23:59" becomes 2359. The clock time is formatted as HHmm the same way, so plain
            // integer comparison orders them within one day.
            start = Integer.parseInt(startTime.replace(":", ""));
            end = Integer.parseInt(endTime.replace(":", ""));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
            String date = simpleDateFormat.format(new Date());
            System.out.println(date);
            now = Integer.parseInt(date);
            // An end of "00:00" parses to 0 and is treated as 2400, so a program running
            // 23:00-00:00 matches any time from 2300 to 2359.
            end = (end == 0) ? 2400 : end;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
        // The start is inclusive and the end exclusive, so at exactly 08:30 the program starting
        // at 08:30 is current, not the one ending then.
        if ((now >= start) && (now < end)) {
            return index;
        }
        return -1;
    }

}
