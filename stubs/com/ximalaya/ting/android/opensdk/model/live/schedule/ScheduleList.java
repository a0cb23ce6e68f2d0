/* Replacement for the Ximalaya open SDK (written from its callers in this app): the programmes that getSchedules answers, in time order. */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.List;

public class ScheduleList {
    private final List<Schedule> mScheduleList;

    public ScheduleList(List<Schedule> scheduleList) {
        mScheduleList = scheduleList;
    }

    public List<Schedule> getmScheduleList() {
        return mScheduleList;
    }
}
