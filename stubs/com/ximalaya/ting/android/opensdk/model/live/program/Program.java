/* Replacement for the Ximalaya open SDK (written from its callers in this app): the programme that a schedule entry airs. */
package com.ximalaya.ting.android.opensdk.model.live.program;

import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;

import java.util.List;

public class Program {
    private final String programName;
    private final String backPicUrl;
    private final List<LiveAnnouncer> announcerList;

    public Program(String programName, String backPicUrl, List<LiveAnnouncer> announcerList) {
        this.programName = programName;
        this.backPicUrl = backPicUrl;
        this.announcerList = announcerList;
    }

    public String getProgramName() {
        return programName;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }

    public List<LiveAnnouncer> getAnnouncerList() {
        return announcerList;
    }
}
